/*
 * Replaces the single fluid tank's fluid and valve drawing with animated gauge shaders where
 * available, one part at a time. onRender tries the shader path for the stored fluid and for the
 * valve fluid independently, and each helper returns whether it drew. If both drew, the original
 * render is cancelled; if neither drew, the original runs untouched. In a mixed case the remaining
 * part is drawn here through the default translucent path and then the original is cancelled,
 * since it would otherwise draw both parts again.
 */
package FentaRen.mekanism_animation_injector.mixin;

import FentaRen.mekanism_animation_injector.client.GaugeAnimationRenderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Supplier;

import mekanism.client.render.MekanismRenderer;
import mekanism.client.render.RenderResizableCuboid;
import mekanism.client.render.tileentity.MekanismTileEntityRenderer;
import mekanism.client.render.tileentity.RenderFluidTank;
import mekanism.common.tile.TileEntityFluidTank;
import mekanism.common.util.MekanismUtils;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.neoforge.common.util.Lazy;
import net.neoforged.neoforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RenderFluidTank.class)
public abstract class RenderFluidTankMixin extends MekanismTileEntityRenderer<TileEntityFluidTank> {

    public RenderFluidTankMixin(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Bound to RenderFluidTank's own valve model builder, shared by the shader and default valve
     * paths.
     */
    @Shadow(remap = false)
    protected abstract MekanismRenderer.Model3D getValveModel(FluidStack fluid, float fluidScale);

    @Inject(
            method = "render(Lmekanism/common/tile/TileEntityFluidTank;FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;IILnet/minecraft/util/profiling/ProfilerFiller;)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void onRender(
            TileEntityFluidTank tile, float partialTick, PoseStack matrix,
            MultiBufferSource renderer, int light, int overlayLight,
            ProfilerFiller profiler, CallbackInfo ci) {

        FluidStack fluid = tile.fluidTank.getFluid();
        // prevScale serves as the fill level for both the fluid model and the valve model.
        float fluidScale = tile.prevScale;
        BlockPos blockPos = tile.getBlockPos();

        // A false result from either helper means nothing was drawn for that part, either because
        // there was nothing to render or because no shader exists for that fluid.
        boolean fluidHandled = renderShaderFluid(fluid, fluidScale, matrix, renderer, light, overlayLight, blockPos);
        boolean valveHandled = renderShaderValve(tile, fluidScale, matrix, renderer, light, overlayLight);
        if (fluidHandled && valveHandled) {
            ci.cancel();
            return;
        } else if (!fluidHandled && !valveHandled) {
            return;
        }

        // Only one part used a shader: draw the other part the default way ourselves
        Lazy<VertexConsumer> defaultBuffer = Lazy.of(() -> renderer.getBuffer(Sheets.translucentCullBlockSheet()));
        if (!fluidHandled) {
            renderDefaultFluid(fluid, fluidScale, matrix, defaultBuffer.get(), light, overlayLight, blockPos);
        }
        if (!valveHandled) {
            renderDefaultValve(tile, fluidScale, matrix, defaultBuffer.get(), light, overlayLight);
        }
        ci.cancel();
    }

    private boolean renderShaderFluid(
            FluidStack fluid, float fluidScale,
            PoseStack matrix, MultiBufferSource renderer,
            int light, int overlayLight, BlockPos blockPos) {

        if (!shouldRenderFluid(fluid, fluidScale)) return false;

        ResourceLocation registryName = BuiltInRegistries.FLUID.getKey(fluid.getFluid());
        Supplier<RenderType> shaderSupplier = GaugeAnimationRenderer.gaugeShader(registryName);
        if (shaderSupplier == null) return false;

        // setupShader turns the supplier into the render type whose buffer receives the shaded
        // vertices.
        VertexConsumer buffer = renderer.getBuffer(GaugeAnimationRenderer.setupShader(shaderSupplier));
        // Colour -1 is 0xFFFFFFFF, opaque white, so the vertices carry no fluid tint; the default
        // path passes getColorARGB instead.
        MekanismRenderer.renderObject(
                RenderFluidTank.getFluidModel(fluid, fluidScale),
                matrix, buffer, -1,
                MekanismRenderer.calculateGlowLight(light, fluid),
                overlayLight, RenderResizableCuboid.FaceDisplay.FRONT,
                getCamera(), blockPos
        );
        return true;
    }

    private boolean renderShaderValve(
            TileEntityFluidTank tile, float fluidScale,
            PoseStack matrix, MultiBufferSource renderer,
            int light, int overlayLight) {

        if (!shouldRenderValve(tile.valveFluid)) return false;

        ResourceLocation registryName = BuiltInRegistries.FLUID.getKey(tile.valveFluid.getFluid());
        Supplier<RenderType> shaderSupplier = GaugeAnimationRenderer.gaugeShader(registryName);
        if (shaderSupplier == null) return false;

        VertexConsumer buffer = renderer.getBuffer(GaugeAnimationRenderer.setupShader(shaderSupplier));
        // Same steps as renderShaderFluid, but it uses valveFluid and the valve model at the
        // tile's own position.
        MekanismRenderer.renderObject(
                getValveModel(tile.valveFluid, fluidScale),
                matrix, buffer, -1,
                MekanismRenderer.calculateGlowLight(light, tile.valveFluid),
                overlayLight, RenderResizableCuboid.FaceDisplay.FRONT,
                getCamera(), tile.getBlockPos()
        );
        return true;
    }

    private void renderDefaultFluid(
            FluidStack fluid, float fluidScale,
            PoseStack matrix, VertexConsumer buffer,
            int light, int overlayLight, BlockPos blockPos) {

        if (!shouldRenderFluid(fluid, fluidScale)) return;

        // Same model, glow light and face display as the shader path, but with the fluid's ARGB
        // colour for this fill level, written to the translucent cull block sheet buffer.
        MekanismRenderer.renderObject(
                RenderFluidTank.getFluidModel(fluid, fluidScale),
                matrix, buffer,
                MekanismRenderer.getColorARGB(fluid, fluidScale),
                MekanismRenderer.calculateGlowLight(light, fluid),
                overlayLight, RenderResizableCuboid.FaceDisplay.FRONT,
                getCamera(), blockPos
        );
    }

    private void renderDefaultValve(
            TileEntityFluidTank tile, float fluidScale,
            PoseStack matrix, VertexConsumer buffer,
            int light, int overlayLight) {

        if (!shouldRenderValve(tile.valveFluid)) return;

        MekanismRenderer.renderObject(
                getValveModel(tile.valveFluid, fluidScale),
                matrix, buffer,
                MekanismRenderer.getColorARGB(tile.valveFluid),
                MekanismRenderer.calculateGlowLight(light, tile.valveFluid),
                overlayLight, RenderResizableCuboid.FaceDisplay.FRONT,
                getCamera(), tile.getBlockPos()
        );
    }

    /**
     * Both conditions must hold; e.g. a non-empty tank whose prevScale is still 0 draws no fluid.
     */
    private static boolean shouldRenderFluid(FluidStack fluid, float fluidScale) {
        return !fluid.isEmpty() && fluidScale > 0;
    }

    private static boolean shouldRenderValve(FluidStack fluid) {
        // Valve fluid is skipped when it is empty or when MekanismUtils reports it lighter than
        // air.
        return !fluid.isEmpty() && !MekanismUtils.lighterThanAirGas(fluid);
    }
}
