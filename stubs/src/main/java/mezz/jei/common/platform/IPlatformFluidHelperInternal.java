// Stand-in for JEI: the platform's fluid ingredients.
package mezz.jei.common.platform;

import mezz.jei.api.ingredients.IIngredientTypeWithSubtypes;

import net.minecraft.world.level.material.Fluid;

public interface IPlatformFluidHelperInternal<T> {
    IIngredientTypeWithSubtypes<Fluid, T> getFluidIngredientType();

    long getAmount(T ingredient);
}
