/*
 * Draws the fill of Mekanism tank bars with an animated texture when the stored stack has a bar
 * animation. Only GuiTankBar instances whose handler is a TankInfoProvider are handled. Any other
 * bar, or a stack without an animation, falls through to the original drawContentsChecked. The
 * fill is drawn inside a one-pixel border, and its length grows along the width or the height
 * depending on horizontal.
 */
package FentaRen.mekanism_animation_injector.mixin;

import FentaRen.mekanism_animation_injector.client.GaugeAnimationManager;
import FentaRen.mekanism_animation_injector.client.GaugeAnimationRenderer;

import mekanism.client.gui.element.bar.GuiBar;
import mekanism.client.gui.element.bar.GuiTankBar;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiBar.class)
public abstract class GuiBarMixin {

  @Shadow(remap = false)
  protected boolean horizontal;

  @Inject(method = "drawContentsChecked", at = @At("HEAD"), cancellable = true, remap = false)
  public void onDrawContentsChecked(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks, double handlerLevel, boolean warning, CallbackInfo ci) {
    Object self = this;
    if (self instanceof GuiTankBar<?> tankBar) {
      Object handler = tankBar.getHandler();
      if (handler instanceof GuiTankBar.TankInfoProvider<?> provider) {
        GaugeAnimationManager.AnimDetail data = GaugeAnimationRenderer.barAnimation(
                GaugeAnimationRenderer.storedStackRegistryName(provider.getStack()));
        if (data == null) {
          return;
        }
        int rx = tankBar.getRelativeX();
        int ry = tankBar.getRelativeY();
        int texWidth = tankBar.getWidth() - 2;
        int texHeight = tankBar.getHeight() - 2;
        int limit = this.horizontal ? texWidth : texHeight;
        // The fill is handlerLevel times the inner length, clamped to the bar. For example, a
        // horizontal bar 52 pixels wide has texWidth 50, so a level of 0.5 gives 25, a level of
        // 1.3 is capped at 50, and a negative level gives 0.
        int scale = Math.max(0, Math.min(limit, (int) (handlerLevel * limit)));
        if (scale > 0) {
          if (this.horizontal) {
            GaugeAnimationRenderer.drawHorizontal(guiGraphics, data, rx + 1, ry + 1, scale, texHeight, 0.0f, texWidth, texHeight);
          } else {
            GaugeAnimationRenderer.drawVertical(guiGraphics, data, rx + 1, ry + 1, texWidth, texHeight, scale, 0.0f);
          }
        }
        // This cancels even when scale is 0, so an animated but empty bar shows no default fill.
        ci.cancel();
        return;
      }
    }
  }
}
