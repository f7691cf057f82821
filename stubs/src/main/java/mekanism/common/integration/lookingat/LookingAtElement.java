// Stand-in for Mekanism's looking-at overlay: an element drawn as its icon tiled across a bar to its level.
package mekanism.common.integration.lookingat;

import mekanism.client.gui.GuiUtils;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class LookingAtElement {
    public static final int BAR_WIDTH = 100;
    public static final int BAR_HEIGHT = 12;

    public void render(GuiGraphics guiGraphics, int x, int y) {
        GuiUtils.drawTiledSprite(guiGraphics, x + 1, y + 1, BAR_HEIGHT, getScaledLevel(BAR_WIDTH), BAR_HEIGHT, getIcon(), 16, 16, 0,
                GuiUtils.TilingDirection.UP_RIGHT);
    }

    public abstract int getScaledLevel(int level);

    public abstract TextureAtlasSprite getIcon();
}
