// Stand-in for Mekanism: draws a dynamic tank's fluid or chemical contents and its valve flows.
package mekanism.client.render.tileentity;

import com.mojang.blaze3d.vertex.PoseStack;

import mekanism.api.chemical.ChemicalStack;
import mekanism.client.render.data.RenderData;
import mekanism.common.content.tank.TankMultiblockData;
import mekanism.common.tile.multiblock.TileEntityDynamicTank;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

public class RenderDynamicTank extends MultiblockTileEntityRenderer<TankMultiblockData, TileEntityDynamicTank> {
    public RenderDynamicTank(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void render(TileEntityDynamicTank tile, TankMultiblockData multiblock, float partialTick, PoseStack matrix, MultiBufferSource renderer,
                          int light, int overlayLight, ProfilerFiller profiler) {
        RenderData data = getRenderData(multiblock);
        if (data != null) {
            renderObject(data, multiblock.valves, tile.getBlockPos(), matrix, renderer.getBuffer(Sheets.translucentCullBlockSheet()), overlayLight,
                    multiblock.prevScale);
        }
    }

    // Null when the tank is empty; a chemical is drawn with the sprite named after it.
    protected RenderData getRenderData(TankMultiblockData multiblock) {
        switch (multiblock.mergedTank.getCurrentType()) {
            case FLUID -> {
                FluidStack fluid = multiblock.getFluidTank().getFluid();
                IClientFluidTypeExtensions extensions = IClientFluidTypeExtensions.of(fluid.getFluid().getFluidType());
                return new RenderData(multiblock.renderLocation, multiblock.length, multiblock.height, multiblock.width, extensions.getStillTexture(),
                        extensions.getTintColor());
            }
            case CHEMICAL -> {
                ChemicalStack chemical = multiblock.getChemicalTank().getStack();
                // The chemical's registry name is used directly as the sprite location, whereas
                // Mekanism draws a chemical with the texture from its icon.
                return new RenderData(multiblock.renderLocation, multiblock.length, multiblock.height, multiblock.width, chemical.getTypeRegistryName(),
                        0xFF000000 | chemical.getChemicalColorRepresentation());
            }
            default -> {
                return null;
            }
        }
    }
}
