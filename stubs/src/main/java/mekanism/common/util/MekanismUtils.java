// Stand-in for Mekanism: general helpers.
package mekanism.common.util;

import net.neoforged.neoforge.fluids.FluidStack;

public class MekanismUtils {
    // A fluid whose type has no positive density rises instead of falling.
    public static boolean lighterThanAirGas(FluidStack stack) {
        return stack.getFluid().getFluidType().getDensity() <= 0;
    }
}
