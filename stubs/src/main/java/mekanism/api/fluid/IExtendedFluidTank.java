// Stand-in for Mekanism: a tank of one fluid.
package mekanism.api.fluid;

import net.neoforged.neoforge.fluids.FluidStack;

public interface IExtendedFluidTank {
    FluidStack getFluid();

    void setStack(FluidStack stack);

    int getCapacity();

    default boolean isEmpty() {
        return getFluid().isEmpty();
    }
}
