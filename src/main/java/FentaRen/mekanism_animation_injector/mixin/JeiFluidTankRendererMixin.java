/*
 * Draws fluids in JEI's fluid tank renderer as an animated vertical gauge when the fluid has a
 * gauge animation, then cancels the default render. Because the mixin is marked @Pseudo, it
 * applies only when that target class is present. The base Fluid comes from the ingredient through
 * the fluid helper's ingredient type, and its registry key selects the animation. Empty fluids and
 * fluids without an animation fall through to JEI's own drawing.
 */
package FentaRen.mekanism_animation_injector.mixin;

import FentaRen.mekanism_animation_injector.client.GaugeAnimationManager;
import FentaRen.mekanism_animation_injector.client.GaugeAnimationRenderer;

import com.mojang.blaze3d.systems.RenderSystem;

import mezz.jei.api.ingredients.IIngredientTypeWithSubtypes;
import mezz.jei.common.platform.IPlatformFluidHelperInternal;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "mezz.jei.library.render.FluidTankRenderer")
public abstract class JeiFluidTankRendererMixin {

  @Final
  @Shadow(remap = false)
  private IPlatformFluidHelperInternal<Object> fluidHelper;

  @Final
  @Shadow(remap = false)
  private long capacity;

  @Final
  @Shadow(remap = false)
  private int width;

  @Final
  @Shadow(remap = false)
  private int height;

  @Inject(method = "render(Lnet/minecraft/client/gui/GuiGraphics;Ljava/lang/Object;)V", at = @At("HEAD"), cancellable = true, remap = false)
  private void onRender(GuiGraphics guiGraphics, Object ingredient, CallbackInfo ci) {
    IIngredientTypeWithSubtypes<Fluid, Object> fluidType = this.fluidHelper.getFluidIngredientType();
    // The ingredient arrives as a plain Object, so the helper's ingredient type is what extracts
    // its Fluid.
    Fluid fluid = fluidType.getBase(ingredient);
    if (fluid.isSame(Fluids.EMPTY)) {
      return;
    }
    GaugeAnimationManager.AnimDetail data = GaugeAnimationRenderer.gaugeAnimation(BuiltInRegistries.FLUID.getKey(fluid));
    if (data == null) {
      return;
    }
    // The amount is read through the fluid helper, since the ingredient's concrete type is not
    // known here.
    int scale = GaugeAnimationRenderer.verticalGaugeHeight(this.fluidHelper.getAmount(ingredient), this.capacity, this.height);
    // Blending is enabled before drawing so the animated texture can show transparency.
    RenderSystem.enableBlend();
    if (scale > 0) {
      GaugeAnimationRenderer.drawVertical(guiGraphics, data, 0, 0, this.width, this.height, scale, 100.0f);
    }
    // The shader colour is reset to white and blending disabled even when nothing was drawn, so
    // later JEI drawing does not inherit this state.
    RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
    RenderSystem.disableBlend();
    ci.cancel();
  }
}
