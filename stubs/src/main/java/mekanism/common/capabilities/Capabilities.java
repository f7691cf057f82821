// Stand-in for Mekanism: its item capabilities; the chemical one gives a stack's chemical tanks.
package mekanism.common.capabilities;

import java.util.List;

import mekanism.api.chemical.IChemicalTank;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.ItemCapability;

public class Capabilities {
    public static final ItemCapability<List<IChemicalTank>> CHEMICAL = new ItemCapability<>(ResourceLocation.fromNamespaceAndPath("mekanism", "chemical_handler"));
}
