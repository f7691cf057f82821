/*
 * Draws a Mekanism gauge's contents as an animated vertical texture when its chemical or fluid has
 * a gauge animation. getRegistryName resolves the contents: from dummyType for dummy gauges,
 * otherwise from the tank of a GuiTankGauge or GuiFluidGauge. It yields null for empty or
 * unrecognised contents. When no animation is found, the original renderContents runs. Otherwise
 * the hook draws the fill and the bar overlay itself and cancels the original.
 */
package FentaRen.mekanism_animation_injector.mixin;

import FentaRen.mekanism_animation_injector.client.GaugeAnimationManager;
import FentaRen.mekanism_animation_injector.client.GaugeAnimationRenderer;

import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.IChemicalTank;
import mekanism.api.fluid.IExtendedFluidTank;
import mekanism.client.gui.element.gauge.GuiFluidGauge;
import mekanism.client.gui.element.gauge.GuiGauge;
import mekanism.client.gui.element.gauge.GuiTankGauge;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiGauge.class)
public abstract class GuiGaugeMixin {

  @Shadow(remap = false)
  protected boolean dummy;

  /**
   * Typed as Object; getRegistryName recognises a Chemical, FluidStack or Fluid here and gives
   * null for anything else.
   */
  @Shadow(remap = false)
  protected Object dummyType;

  @Shadow(remap = false)
  public abstract int getScaledLevel();

  @Shadow(remap = false)
  public abstract void drawBarOverlay(GuiGraphics guiGraphics);

  @Inject(method = "renderContents", at = @At("HEAD"), cancellable = true, remap = false)
  public void onRenderContents(GuiGraphics guiGraphics, CallbackInfo ci) {
    GaugeAnimationManager.AnimDetail data = GaugeAnimationRenderer.gaugeAnimation(this.getRegistryName());
    if (data == null) {
      return;
    }
    int scale = this.getScaledLevel();
    GuiGauge<?> gauge = (GuiGauge<?>) (Object) this;
    int rx = gauge.getRelativeX();
    int ry = gauge.getRelativeY();
    // The gauge keeps a one-pixel border on every side. For example, an 18 by 60 gauge gets a 16
    // by 58 fill area starting at rx + 1, ry + 1.
    int texWidth = gauge.getWidth() - 2;
    int texHeight = gauge.getHeight() - 2;
    // Clamping to the inner height keeps the fill inside the gauge even if the scaled level
    // exceeds it.
    scale = Math.max(0, Math.min(texHeight, scale));
    if (scale > 0) {
      GaugeAnimationRenderer.drawVertical(guiGraphics, data, rx + 1, ry + 1, texWidth, texHeight, scale, 0.0f);
    }
    // The overlay is drawn after the fill so its markings sit on top. The buffer source is then
    // flushed, because cancelling skips the original method's remaining drawing.
    this.drawBarOverlay(guiGraphics);
    guiGraphics.bufferSource().endBatch();
    ci.cancel();
  }

  private ResourceLocation getRegistryName() {
    if (this.dummy) {
      if (this.dummyType instanceof Chemical chemical) {
        return chemical.getRegistryName();
      }
      if (this.dummyType instanceof FluidStack fluidStack) {
        return BuiltInRegistries.FLUID.getKey(fluidStack.getFluid());
      }
      if (this.dummyType instanceof Fluid fluid) {
        return BuiltInRegistries.FLUID.getKey(fluid);
      }
      return null;
    }
    // Empty tanks give null, so an empty gauge keeps Mekanism's default rendering.
    if ((Object) this instanceof GuiTankGauge<?, ?> tankGauge) {
      Object tankObj = tankGauge.getTank();
      if (tankObj instanceof IChemicalTank tank && !tank.isEmpty()) {
        return tank.getType().getRegistryName();
      }
      if (tankObj instanceof IExtendedFluidTank tank && !tank.isEmpty()) {
        return BuiltInRegistries.FLUID.getKey(tank.getFluid().getFluid());
      }
      return null;
    }
    // The tank is checked for null before isEmpty is called, so a gauge without a tank also
    // resolves to null.
    if ((Object) this instanceof GuiFluidGauge guiFluidGauge) {
      return guiFluidGauge.getTank() == null || guiFluidGauge.getTank().isEmpty()
          ? null
          : BuiltInRegistries.FLUID.getKey(guiFluidGauge.getTank().getFluid().getFluid());
    }
    return null;
  }
}
