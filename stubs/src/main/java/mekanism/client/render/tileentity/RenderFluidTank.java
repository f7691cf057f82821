// Stand-in for Mekanism: draws a fluid tank's contents filled to its scale, and the flow under its valve.
package mekanism.client.render.tileentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import mekanism.client.render.MekanismRenderer;
import mekanism.client.render.RenderResizableCuboid;
import mekanism.common.tile.TileEntityFluidTank;
import mekanism.common.util.MekanismUtils;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

public class RenderFluidTank extends MekanismTileEntityRenderer<TileEntityFluidTank> {
    private static final float BOTTOM = 0.0625F;
    private static final float INNER_HEIGHT = 0.875F;

    public RenderFluidTank(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void render(TileEntityFluidTank tile, float partialTick, PoseStack matrix, MultiBufferSource renderer, int light, int overlayLight,
                          ProfilerFiller profiler) {
        FluidStack fluid = tile.fluidTank.getFluid();
        float scale = tile.prevScale;
        VertexConsumer buffer = renderer.getBuffer(Sheets.translucentCullBlockSheet());
        if (!fluid.isEmpty() && scale > 0) {
            MekanismRenderer.renderObject(getFluidModel(fluid, scale), matrix, buffer, MekanismRenderer.getColorARGB(fluid, scale),
                    MekanismRenderer.calculateGlowLight(light, fluid), overlayLight, RenderResizableCuboid.FaceDisplay.FRONT, getCamera(), tile.getBlockPos());
        }
        if (!tile.valveFluid.isEmpty() && !MekanismUtils.lighterThanAirGas(tile.valveFluid)) {
            MekanismRenderer.renderObject(getValveModel(tile.valveFluid, scale), matrix, buffer, MekanismRenderer.getColorARGB(tile.valveFluid),
                    MekanismRenderer.calculateGlowLight(light, tile.valveFluid), overlayLight, RenderResizableCuboid.FaceDisplay.FRONT, getCamera(),
                    tile.getBlockPos());
        }
    }

    // The body: the tank's inside, filled to the scale, with the fluid's still texture.
    public static MekanismRenderer.Model3D getFluidModel(FluidStack fluid, float fluidScale) {
        return new MekanismRenderer.Model3D(0.125F, BOTTOM, 0.125F, 0.875F, BOTTOM + INNER_HEIGHT * fluidScale, 0.875F, stillSprite(fluid));
    }

    // The valve flow: a column from the valve at the top down to the fluid.
    protected MekanismRenderer.Model3D getValveModel(FluidStack fluid, float fluidScale) {
        // Uses the still texture, whereas Mekanism draws the valve flow with the fluid's flowing
        // texture.
        return new MekanismRenderer.Model3D(0.375F, BOTTOM + INNER_HEIGHT * fluidScale, 0.375F, 0.625F, BOTTOM + INNER_HEIGHT, 0.625F, stillSprite(fluid));
    }

    private static net.minecraft.client.renderer.texture.TextureAtlasSprite stillSprite(FluidStack fluid) {
        return MekanismRenderer.getSprite(IClientFluidTypeExtensions.of(fluid.getFluid().getFluidType()).getStillTexture());
    }
}
