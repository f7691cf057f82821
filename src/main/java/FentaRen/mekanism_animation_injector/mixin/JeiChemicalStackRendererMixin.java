/*
 * Draws non-empty chemical stacks in Mekanism's JEI chemical stack renderer as an animated
 * vertical gauge when the chemical has a gauge animation, then cancels the default render. Because
 * the mixin is marked @Pseudo, it applies only when that target class is present. Empty stacks and
 * chemicals without an animation are left to the default renderer.
 */
package FentaRen.mekanism_animation_injector.mixin;

import FentaRen.mekanism_animation_injector.client.GaugeAnimationManager;
import FentaRen.mekanism_animation_injector.client.GaugeAnimationRenderer;

import mekanism.api.chemical.ChemicalStack;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "mekanism.client.jei.ChemicalStackRenderer")
public abstract class JeiChemicalStackRendererMixin {

  @Final
  @Shadow(remap = false)
  private long capacityMb;

  @Final
  @Shadow(remap = false)
  private int width;

  @Final
  @Shadow(remap = false)
  private int height;

  @Inject(method = "render(Lnet/minecraft/client/gui/GuiGraphics;Lmekanism/api/chemical/ChemicalStack;)V", at = @At("HEAD"), cancellable = true, remap = false)
  private void onRender(GuiGraphics guiGraphics, ChemicalStack stack, CallbackInfo ci) {
    if (stack.isEmpty()) {
      return;
    }
    GaugeAnimationManager.AnimDetail data = GaugeAnimationRenderer.gaugeAnimation(stack.getTypeRegistryName());
    if (data == null) {
      return;
    }
    // The fill height comes from the stack amount against capacityMb, scaled to the renderer's
    // height. When it is zero nothing is drawn, but the default render is still cancelled.
    int scale = GaugeAnimationRenderer.verticalGaugeHeight(stack.getAmount(), this.capacityMb, this.height);
    if (scale > 0) {
      GaugeAnimationRenderer.drawVertical(guiGraphics, data, 0, 0, this.width, this.height, scale, 100.0f);
    }
    ci.cancel();
  }
}
