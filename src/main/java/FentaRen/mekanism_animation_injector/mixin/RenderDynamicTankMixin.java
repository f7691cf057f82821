/*
 * Takes over the dynamic tank's contents rendering when the stored fluid or chemical has an
 * animated gauge shader. At the head of render it resolves the contents' registry name and asks
 * GaugeAnimationRenderer for a shader. It then draws the inherited renderObject geometry into that
 * shader's buffer and cancels the original method. Whenever render data or a shader is missing it
 * returns without cancelling, so Mekanism's own drawing runs.
 */
package FentaRen.mekanism_animation_injector.mixin;

import FentaRen.mekanism_animation_injector.client.GaugeAnimationRenderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Supplier;

import mekanism.client.render.data.RenderData;
import mekanism.client.render.tileentity.MultiblockTileEntityRenderer;
import mekanism.client.render.tileentity.RenderDynamicTank;
import mekanism.common.capabilities.merged.MergedTank;
import mekanism.common.content.tank.TankMultiblockData;
import mekanism.common.tile.multiblock.TileEntityDynamicTank;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RenderDynamicTank.class)
public abstract class RenderDynamicTankMixin extends MultiblockTileEntityRenderer<TankMultiblockData, TileEntityDynamicTank> {

    /**
     * Present so the class compiles against the superclass constructor.
     */
    public RenderDynamicTankMixin(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Bound to RenderDynamicTank's own getRenderData; a null result here means there is nothing to
     * draw.
     */
    @Shadow(remap = false)
    protected abstract RenderData getRenderData(TankMultiblockData multiblock);

    @Inject(
            method = "render(Lmekanism/common/tile/multiblock/TileEntityDynamicTank;Lmekanism/common/content/tank/TankMultiblockData;FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;IILnet/minecraft/util/profiling/ProfilerFiller;)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void onRender(
            TileEntityDynamicTank tile, TankMultiblockData multiblock,
            float partialTick, PoseStack matrix, MultiBufferSource renderer,
            int light, int overlayLight, ProfilerFiller profiler, CallbackInfo ci) {

        RenderData data = getRenderData(multiblock);
        if (data == null) return;

        ResourceLocation registryName = getRegistryName(multiblock);
        Supplier<RenderType> shaderSupplier = GaugeAnimationRenderer.gaugeShader(registryName);
        // No animated shader for this content: let the original renderer run
        if (shaderSupplier == null) return;

        RenderType renderType = GaugeAnimationRenderer.setupShader(shaderSupplier);
        VertexConsumer buffer = renderer.getBuffer(renderType);

        // Same geometry inputs as a normal draw, with prevScale as the fill level; only the buffer
        // differs, coming from the animated render type.
        renderObject(data, multiblock.valves, tile.getBlockPos(),
                matrix, buffer, overlayLight, multiblock.prevScale);

        // Cancelling after drawing stops the rest of the original render method from running, so
        // the contents are not drawn a second time.
        ci.cancel();
    }

    /**
     * Picks the key from whichever tank the merged tank currently reports: the fluid's registry
     * key or the chemical stack's type name. Any other current type yields null.
     */
    private static ResourceLocation getRegistryName(TankMultiblockData multiblock) {
        MergedTank.CurrentType currentType = multiblock.mergedTank.getCurrentType();
        if (currentType == MergedTank.CurrentType.FLUID) {
            return BuiltInRegistries.FLUID.getKey(multiblock.getFluidTank().getFluid().getFluid());
        } else if (currentType == MergedTank.CurrentType.CHEMICAL) {
            return multiblock.getChemicalTank().getStack().getTypeRegistryName();
        }
        return null;
    }
}
