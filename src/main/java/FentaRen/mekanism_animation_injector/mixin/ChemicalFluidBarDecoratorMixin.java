/*
 * Replaces Mekanism's item bar decoration with animated bars whenever a displayed chemical tank,
 * or the displayed fluid tank when fluids are shown, holds contents that have a bar animation. The
 * render hook first runs both detection helpers. If neither finds an animation, it returns and
 * Mekanism's own render runs unchanged. Otherwise it draws one chemical bar per container type
 * that has a displayable tank, stacking upward, then the fluid bar on the next row up, and cancels
 * the original. Bars whose contents have no animation are still drawn here as plain coloured bars.
 */
package FentaRen.mekanism_animation_injector.mixin;

import FentaRen.mekanism_animation_injector.client.GaugeAnimationManager;
import FentaRen.mekanism_animation_injector.client.GaugeAnimationRenderer;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalTank;
import mekanism.client.render.item.ChemicalFluidBarDecorator;
import mekanism.common.attachments.containers.ContainerType;
import mekanism.common.util.FluidUtils;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChemicalFluidBarDecorator.class)
public abstract class ChemicalFluidBarDecoratorMixin {

  @Final
  @Shadow(remap = false)
  private ContainerType<IChemicalTank, ?, ?>[] chemicalContainerTypes;

  @Final
  @Shadow(remap = false)
  private boolean showFluid;

  @Final
  @Shadow(remap = false)
  private Predicate<ItemStack> visibleFor;

  /**
   * The body never runs because Mixin binds calls to the target class's own static method. Callers
   * treat -1 as no tank to show and only index the tank list otherwise.
   */
  @Shadow(remap = false)
  protected static int getDisplayTank(int tanks) {
    throw new AssertionError();
  }

  @Inject(method = "render", at = @At("HEAD"), cancellable = true, remap = false)
  public void onRender(GuiGraphics guiGraphics, Font font, ItemStack stack, int xOffset, int yOffset, CallbackInfoReturnable<Boolean> cir) {
    // Returning without setting a return value leaves the call uncancelled, so Mekanism's renderer
    // handles the stack as usual.
    if (!this.visibleFor.test(stack)) {
      return;
    }
    // The fluid tank only counts when showFluid is set, so a decorator that hides fluids never
    // takes over because of an animated fluid.
    if (!this.hasAnimatedChemicalBar(stack) && !(this.showFluid && this.hasAnimatedFluidBar(stack))) {
      return;
    }
    // Bars start 12 pixels below yOffset and each drawn chemical bar moves the row up by one. For
    // example, with yOffset 0 and two container types that both have a tank, chemical bars land at
    // y 12 and 11 and the fluid bar at 10.
    int barY = this.renderChemicalBars(guiGraphics, stack, xOffset, yOffset + 12);
    if (this.showFluid) {
      this.renderFluidBar(guiGraphics, stack, xOffset, barY);
    }
    // Setting a return value on this cancellable callback cancels the original method, which then
    // returns true.
    cir.setReturnValue(true);
  }

  /**
   * Returns the first free row above the last drawn bar, which is the row the fluid bar uses.
   */
  private int renderChemicalBars(GuiGraphics guiGraphics, ItemStack stack, int xOffset, int barY) {
    for (ContainerType<IChemicalTank, ?, ?> containerType : this.chemicalContainerTypes) {
      List<IChemicalTank> tanks = containerType.getAttachmentContainersIfPresent(stack);
      int tankIndex = getDisplayTank(tanks.size());
      if (tankIndex != -1) {
        IChemicalTank tank = tanks.get(tankIndex);
        ChemicalStack chemStack = tank.getStack();
        renderBar(guiGraphics, xOffset, barY, chemStack.getAmount(), tank.getCapacity(),
            GaugeAnimationRenderer.chemicalRegistryName(chemStack), chemStack.getChemicalColorRepresentation());
        --barY;
      }
    }
    return barY;
  }

  /**
   * Draws nothing if the stack has no fluid handler or no displayable tank. The plain-bar colour
   * comes from Mekanism's fluid durability colour rather than the fluid itself.
   */
  private void renderFluidBar(GuiGraphics guiGraphics, ItemStack stack, int xOffset, int barY) {
    Optional<IFluidHandlerItem> capabilityInstance = FluidUtil.getFluidHandler(stack);
    if (capabilityInstance.isEmpty()) {
      return;
    }
    IFluidHandlerItem handler = capabilityInstance.get();
    int tank = getDisplayTank(handler.getTanks());
    if (tank == -1) {
      return;
    }
    FluidStack fluidStack = handler.getFluidInTank(tank);
    renderBar(guiGraphics, xOffset, barY, fluidStack.getAmount(), handler.getTankCapacity(tank),
        GaugeAnimationRenderer.fluidRegistryName(fluidStack), FluidUtils.getRGBDurabilityForDisplay(stack));
  }

  /**
   * Uses the same tank selection as renderChemicalBars, so the decision to take over matches what
   * would be drawn. It stops at the first container type whose displayed chemical is animated.
   */
  private boolean hasAnimatedChemicalBar(ItemStack stack) {
    for (ContainerType<IChemicalTank, ?, ?> containerType : this.chemicalContainerTypes) {
      List<IChemicalTank> tanks = containerType.getAttachmentContainersIfPresent(stack);
      int tankIndex = getDisplayTank(tanks.size());
      if (tankIndex != -1) {
        ChemicalStack chemStack = tanks.get(tankIndex).getStack();
        if (GaugeAnimationRenderer.barAnimation(GaugeAnimationRenderer.chemicalRegistryName(chemStack)) != null) {
          return true;
        }
      }
    }
    return false;
  }

  private boolean hasAnimatedFluidBar(ItemStack stack) {
    Optional<IFluidHandlerItem> capabilityInstance = FluidUtil.getFluidHandler(stack);
    if (capabilityInstance.isEmpty()) {
      return false;
    }
    IFluidHandlerItem handler = capabilityInstance.get();
    int tank = getDisplayTank(handler.getTanks());
    if (tank == -1) {
      return false;
    }
    FluidStack fluidStack = handler.getFluidInTank(tank);
    return GaugeAnimationRenderer.barAnimation(GaugeAnimationRenderer.fluidRegistryName(fluidStack)) != null;
  }

  /**
   * The width is computed once for both paths. Without an animation, the plain bar is drawn two
   * pixels right of the stack's x position with the supplied colour.
   */
  private static void renderBar(GuiGraphics guiGraphics, int stackXPos, int yPos, long amount, long capacity, ResourceLocation regName, int color) {
    int width = GaugeAnimationRenderer.itemBarWidth(amount, capacity);
    GaugeAnimationManager.AnimDetail data = GaugeAnimationRenderer.barAnimation(regName);
    if (data == null) {
      GaugeAnimationRenderer.drawItemBar(guiGraphics, stackXPos + 2, yPos, width, color);
      return;
    }
    renderAnimatedBar(guiGraphics, stackXPos, yPos, width, data);
  }

  private static void renderAnimatedBar(GuiGraphics guiGraphics, int stackXPos, int yPos, int width, GaugeAnimationManager.AnimDetail data) {
    // The background track is drawn even when the width is zero, so an empty tank still shows its
    // bar. The values 13 and 1 sit in the same argument positions where the tank-bar mixin passes
    // the full texture width and height.
    GaugeAnimationRenderer.drawItemBarBackground(guiGraphics, stackXPos + 2, yPos, width);
    if (width <= 0) {
      return;
    }
    GaugeAnimationRenderer.drawHorizontal(guiGraphics, data, stackXPos + 2, yPos, width, 1, 0.0f, 13, 1);
  }
}
