// Stand-in for Mekanism: GUI drawing helpers; a tiled sprite is recorded on the GuiGraphics as drawn.
package mekanism.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class GuiUtils {
    public static void fill(GuiGraphics guiGraphics, RenderType renderType, int x, int y, int width, int height, int color) {
        guiGraphics.fill(renderType, x, y, x + width, y + height, color);
    }

    public static void drawTiledSprite(GuiGraphics guiGraphics, int xPosition, int yPosition, int yOffset, int desiredWidth, int desiredHeight,
                                       TextureAtlasSprite sprite, int textureWidth, int textureHeight, int zLevel, TilingDirection tilingDirection) {
        // Only records the call on the graphics and draws nothing, whereas Mekanism's helper draws
        // the sprite tiled across the requested area.
        guiGraphics.drawn.add(new TiledSprite(xPosition, yPosition, yOffset, desiredWidth, desiredHeight, sprite, textureWidth, textureHeight, zLevel,
                tilingDirection));
    }

    public record TiledSprite(int xPosition, int yPosition, int yOffset, int desiredWidth, int desiredHeight, TextureAtlasSprite sprite,
                              int textureWidth, int textureHeight, int zLevel, TilingDirection tilingDirection) {
    }

    public enum TilingDirection {
        DOWN_RIGHT, DOWN_LEFT, UP_RIGHT, UP_LEFT
    }
}
