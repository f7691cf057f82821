// Stand-in for Mekanism: draws an item's chemical bars, then its fluid bar, one row each upward from yOffset + 12.
package mekanism.client.render.item;

import java.util.List;
import java.util.function.Predicate;

import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalTank;
import mekanism.client.gui.GuiUtils;
import mekanism.common.attachments.containers.ContainerType;
import mekanism.common.util.FluidUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;

public class ChemicalFluidBarDecorator {
    private final ContainerType<IChemicalTank, ?, ?>[] chemicalContainerTypes;
    private final boolean showFluid;
    private final Predicate<ItemStack> visibleFor;

    public ChemicalFluidBarDecorator(ContainerType<IChemicalTank, ?, ?>[] chemicalContainerTypes, boolean showFluid, Predicate<ItemStack> visibleFor) {
        this.chemicalContainerTypes = chemicalContainerTypes;
        this.showFluid = showFluid;
        this.visibleFor = visibleFor;
    }

    public boolean render(GuiGraphics guiGraphics, Font font, ItemStack stack, int xOffset, int yOffset) {
        if (!visibleFor.test(stack)) {
            return false;
        }
        int y = yOffset + 12;
        for (ContainerType<IChemicalTank, ?, ?> type : chemicalContainerTypes) {
            List<IChemicalTank> tanks = type.getAttachmentContainersIfPresent(stack);
            int tank = getDisplayTank(tanks.size());
            if (tank != -1) {
                ChemicalStack chemical = tanks.get(tank).getStack();
                drawBar(guiGraphics, xOffset, y--, chemical.getAmount(), tanks.get(tank).getCapacity(), chemical.getChemicalColorRepresentation());
            }
        }
        int row = y;
        if (showFluid) {
            FluidUtil.getFluidHandler(stack).ifPresent(handler -> {
                int tank = getDisplayTank(handler.getTanks());
                if (tank != -1) {
                    FluidStack fluid = handler.getFluidInTank(tank);
                    drawBar(guiGraphics, xOffset, row, fluid.getAmount(), handler.getTankCapacity(tank), FluidUtils.getRGBDurabilityForDisplay(stack));
                }
            });
        }
        return true;
    }

    private static void drawBar(GuiGraphics guiGraphics, int xOffset, int y, long amount, long capacity, int color) {
        int width = capacity <= 0 ? 0 : (int) Math.round(13.0 * amount / capacity);
        GuiUtils.fill(guiGraphics, RenderType.guiOverlay(), xOffset + 2, y, 13, 1, 0xFF000000);
        GuiUtils.fill(guiGraphics, RenderType.guiOverlay(), xOffset + 2, y, width, 1, 0xFF000000 | color);
    }

    // -1 for no tank, 0 for one; with several, the shown tank changes every second of game time.
    protected static int getDisplayTank(int tanks) {
        if (tanks <= 1) {
            return tanks - 1;
        }
        Minecraft minecraft = Minecraft.getInstance();
        return (int) ((minecraft.level == null ? 0 : minecraft.level.getGameTime() / 20) % tanks);
    }
}
