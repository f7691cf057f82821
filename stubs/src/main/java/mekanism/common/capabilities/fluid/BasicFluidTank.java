// Stand-in for Mekanism: a fluid tank with a capacity.
package mekanism.common.capabilities.fluid;

import mekanism.api.fluid.IExtendedFluidTank;

import net.neoforged.neoforge.fluids.FluidStack;

public class BasicFluidTank implements IExtendedFluidTank {
    private final int capacity;
    private FluidStack stack = FluidStack.EMPTY;

    public BasicFluidTank(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public FluidStack getFluid() {
        return stack;
    }

    @Override
    public void setStack(FluidStack stack) {
        this.stack = stack;
    }

    @Override
    public int getCapacity() {
        return capacity;
    }
}
