// Stand-in for Mekanism: a chemical type.
package mekanism.api.chemical;

import mekanism.api.MekanismAPI;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class Chemical {
    private final int tint;

    public Chemical(ChemicalBuilder builder) {
        this.tint = builder.tint;
    }

    public ResourceLocation getRegistryName() {
        return MekanismAPI.CHEMICAL_REGISTRY.getKey(this);
    }

    public boolean is(Holder<Chemical> holder) {
        return holder.value() == this;
    }

    public int getTint() {
        return tint;
    }

    public boolean isEmptyType() {
        return this == MekanismAPI.EMPTY_CHEMICAL;
    }
}
