// Stand-in for Mekanism: fluid helpers.
package mekanism.common.util;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidUtil;

public class FluidUtils {
    // The tint of the fluid in the stack's first tank, as an RGB colour; 0 when it holds none.
    public static int getRGBDurabilityForDisplay(ItemStack stack) {
        return FluidUtil.getFluidHandler(stack).filter(handler -> handler.getTanks() > 0 && !handler.getFluidInTank(0).isEmpty())
                .map(handler -> IClientFluidTypeExtensions.of(handler.getFluidInTank(0).getFluid().getFluidType()).getTintColor() & 0xFFFFFF)
                .orElse(0);
    }
}
