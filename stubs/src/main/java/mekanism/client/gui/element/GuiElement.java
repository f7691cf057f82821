// Stand-in for Mekanism: a GUI element at a position relative to its screen, with its size.
package mekanism.client.gui.element;

import net.minecraft.client.gui.GuiGraphics;

public abstract class GuiElement {
    private final int relativeX;
    private final int relativeY;
    private final int width;
    private final int height;

    protected GuiElement(int relativeX, int relativeY, int width, int height) {
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        this.width = width;
        this.height = height;
    }

    public int getRelativeX() {
        return relativeX;
    }

    public int getRelativeY() {
        return relativeY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    // What the screen calls to draw the element.
    public abstract void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks);
}
