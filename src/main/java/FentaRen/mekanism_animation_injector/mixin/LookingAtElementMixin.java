/*
 * Replaces the tiled-sprite draw inside a looking-at element's render so that a chemical element
 * whose stored chemical has a bar animation is drawn with that animation instead. The redirect
 * receives the exact arguments of the original drawTiledSprite call. It either hands them to
 * GaugeAnimationRenderer.drawFull or forwards them unchanged to GuiUtils, so every other element
 * renders as before.
 */
package FentaRen.mekanism_animation_injector.mixin;

import FentaRen.mekanism_animation_injector.client.GaugeAnimationManager;
import FentaRen.mekanism_animation_injector.client.GaugeAnimationRenderer;

import mekanism.api.chemical.ChemicalStack;
import mekanism.client.gui.GuiUtils;
import mekanism.common.integration.lookingat.ChemicalElement;
import mekanism.common.integration.lookingat.LookingAtElement;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(LookingAtElement.class)
public abstract class LookingAtElementMixin {

    @Redirect(
            method = "render",
            at = @At(value = "INVOKE",
                    target = "Lmekanism/client/gui/GuiUtils;drawTiledSprite(Lnet/minecraft/client/gui/GuiGraphics;IIIIILnet/minecraft/client/renderer/texture/TextureAtlasSprite;IIILmekanism/client/gui/GuiUtils$TilingDirection;)V"),
            remap = false
    )
    private void onDrawTiledSprite(
            GuiGraphics guiGraphics,
            int xPosition, int yPosition, int yOffset,
            int desiredWidth, int desiredHeight,
            TextureAtlasSprite sprite,
            int textureWidth, int textureHeight, int zLevel,
            GuiUtils.TilingDirection tilingDirection) {

        // The mixin class and ChemicalElement are unrelated types at compile time, so this is
        // widened to Object first; at runtime this is the LookingAtElement instance being
        // rendered.
        Object self = this;
        if (self instanceof ChemicalElement chemicalElement) {
            ChemicalStack stack = chemicalElement.getStored();
            if (!stack.isEmpty()) {
                GaugeAnimationManager.AnimDetail data =
                        GaugeAnimationRenderer.barAnimation(stack.getTypeRegistryName());
                if (data != null) {
                    // The y passed is yPosition + yOffset - desiredHeight, e.g. 10 + 16 - 6 = 20,
                    // so a 6-high area reaches down to yPosition + yOffset; the sprite and tiling
                    // direction are not used on this path.
                    GaugeAnimationRenderer.drawFull(
                            guiGraphics, data,
                            xPosition, yPosition + yOffset - desiredHeight,
                            desiredWidth, desiredHeight, zLevel
                    );
                    return;
                }
            }
        }

        // Reached for non-chemical elements, empty stacks and chemicals with no animation, passing
        // the original arguments through so the default tiling is kept.
        GuiUtils.drawTiledSprite(
                guiGraphics, xPosition, yPosition, yOffset,
                desiredWidth, desiredHeight, sprite,
                textureWidth, textureHeight, zLevel, tilingDirection
        );
    }
}
