// Stand-in for JEI on NeoForge: fluid ingredients are FluidStacks.
package mezz.jei.neoforge.platform;

import mezz.jei.api.ingredients.IIngredientTypeWithSubtypes;
import mezz.jei.common.platform.IPlatformFluidHelperInternal;

import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public class FluidHelper implements IPlatformFluidHelperInternal<FluidStack> {
    @Override
    public IIngredientTypeWithSubtypes<Fluid, FluidStack> getFluidIngredientType() {
        return FluidStack::getFluid;
    }

    @Override
    public long getAmount(FluidStack ingredient) {
        return ingredient.getAmount();
    }
}
