// Stand-in for JEI: draws a fluid ingredient as a column of its tint filled to its share of the tank.
package mezz.jei.library.render;

import mezz.jei.common.platform.IPlatformFluidHelperInternal;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

public class FluidTankRenderer<T> {
    private final IPlatformFluidHelperInternal<T> fluidHelper;
    private final long capacity;
    private final int width;
    private final int height;

    public FluidTankRenderer(IPlatformFluidHelperInternal<T> fluidHelper, long capacity, int width, int height) {
        this.fluidHelper = fluidHelper;
        this.capacity = capacity;
        this.width = width;
        this.height = height;
    }

    public void render(GuiGraphics guiGraphics, T ingredient) {
        Fluid fluid = fluidHelper.getFluidIngredientType().getBase(ingredient);
        // JEI lifts any nonzero amount to a minimum height; here an amount under one pixel's share
        // draws nothing.
        int scaled = (int) Math.min(height, fluidHelper.getAmount(ingredient) * height / capacity);
        if (scaled > 0) {
            guiGraphics.fill(RenderType.guiOverlay(), 0, height - scaled, width, height, IClientFluidTypeExtensions.of(fluid.getFluidType()).getTintColor());
        }
    }
}
