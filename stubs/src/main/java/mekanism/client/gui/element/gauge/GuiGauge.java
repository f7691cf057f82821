// Stand-in for Mekanism: a gauge that fills from the bottom to its scaled level under a bar overlay.
package mekanism.client.gui.element.gauge;

import mekanism.client.gui.element.GuiElement;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public abstract class GuiGauge<T> extends GuiElement {
    public static final ResourceLocation OVERLAY = ResourceLocation.fromNamespaceAndPath("mekanism", "textures/gui/gauge/overlay.png");

    protected boolean dummy;
    protected T dummyType;

    protected GuiGauge(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    // Makes the gauge a dummy that shows the given type instead of a tank's contents.
    public void setDummyType(T dummyType) {
        this.dummy = true;
        this.dummyType = dummyType;
    }

    public abstract int getScaledLevel();

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        renderContents(guiGraphics);
    }

    // The stock contents: a plain white fill up to the scaled level, then the overlay.
    public void renderContents(GuiGraphics guiGraphics) {
        int scale = getScaledLevel();
        int bottom = getRelativeY() + getHeight() - 1;
        if (scale > 0) {
            guiGraphics.fill(RenderType.guiOverlay(), getRelativeX() + 1, bottom - scale, getRelativeX() + getWidth() - 1, bottom, 0xFFFFFFFF);
        }
        drawBarOverlay(guiGraphics);
    }

    public void drawBarOverlay(GuiGraphics guiGraphics) {
        guiGraphics.blit(OVERLAY, getRelativeX() + 1, getRelativeY() + 1, 0, 0, getWidth() - 2, getHeight() - 2, getWidth() - 2, getHeight() - 2);
    }
}
