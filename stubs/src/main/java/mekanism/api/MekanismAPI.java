// Stand-in for Mekanism's API: the chemical registry and its empty chemical.
package mekanism.api;

import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.ChemicalBuilder;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MekanismAPI {
    public static final ResourceKey<Registry<Chemical>> CHEMICAL_REGISTRY_NAME = ResourceKey.create("mekanism", "chemical");
    public static final Registry<Chemical> CHEMICAL_REGISTRY = new Registry<>(CHEMICAL_REGISTRY_NAME);
    public static final Chemical EMPTY_CHEMICAL = CHEMICAL_REGISTRY.register(ResourceLocation.fromNamespaceAndPath("mekanism", "empty"),
            new Chemical(ChemicalBuilder.builder()));
}
