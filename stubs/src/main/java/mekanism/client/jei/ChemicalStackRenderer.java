// Stand-in for Mekanism's JEI support: draws a chemical stack as a column filled to its share of the capacity.
package mekanism.client.jei;

import mekanism.api.chemical.ChemicalStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;

public class ChemicalStackRenderer {
    private final long capacityMb;
    private final int width;
    private final int height;

    public ChemicalStackRenderer(long capacityMb, int width, int height) {
        this.capacityMb = capacityMb;
        this.width = width;
        this.height = height;
    }

    public void render(GuiGraphics guiGraphics, ChemicalStack stack) {
        if (stack.isEmpty()) {
            return;
        }
        int scaled = (int) Math.max(1, Math.min(height, stack.getAmount() * height / capacityMb));
        guiGraphics.fill(RenderType.guiOverlay(), 0, height - scaled, width, height, 0xFF000000 | stack.getChemicalColorRepresentation());
    }
}
