// Stand-in for Mekanism: a bar that fills to its handler's level, horizontally or vertically.
package mekanism.client.gui.element.bar;

import mekanism.client.gui.element.GuiElement;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;

public abstract class GuiBar<INFO extends GuiBar.IBarInfoHandler> extends GuiElement {
    private final INFO handler;
    protected boolean horizontal;

    protected GuiBar(INFO handler, int x, int y, int width, int height, boolean horizontal) {
        super(x, y, width, height);
        this.handler = handler;
        this.horizontal = horizontal;
    }

    public INFO getHandler() {
        return handler;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        drawContentsChecked(guiGraphics, mouseX, mouseY, partialTicks, handler.getLevel(), false);
    }

    // The stock fill: a plain white rectangle inside the 1-pixel border.
    protected void drawContentsChecked(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks, double handlerLevel, boolean warning) {
        int x = getRelativeX() + 1;
        int y = getRelativeY() + 1;
        int width = getWidth() - 2;
        int height = getHeight() - 2;
        if (horizontal) {
            guiGraphics.fill(RenderType.guiOverlay(), x, y, x + (int) (handlerLevel * width), y + height, 0xFFFFFFFF);
        } else {
            guiGraphics.fill(RenderType.guiOverlay(), x, y + height - (int) (handlerLevel * height), x + width, y + height, 0xFFFFFFFF);
        }
    }

    public interface IBarInfoHandler {
        double getLevel();
    }
}
