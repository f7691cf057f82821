// Stand-in for Mekanism: chemical helpers.
package mekanism.common.util;

import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalTank;
import mekanism.common.attachments.containers.ContainerType;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;

public class ChemicalUtil {
    // Fills each chemical tank of the stack to its capacity with the chemical.
    public static ItemStack getFilledVariant(ItemStack stack, Holder<Chemical> chemical) {
        for (IChemicalTank tank : ContainerType.CHEMICAL.getAttachmentContainersIfPresent(stack)) {
            tank.setStack(new ChemicalStack(chemical.value(), tank.getCapacity()));
        }
        return stack;
    }
}
