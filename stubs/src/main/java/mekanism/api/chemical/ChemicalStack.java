// Stand-in for Mekanism: an amount of a chemical.
package mekanism.api.chemical;

import mekanism.api.MekanismAPI;

import net.minecraft.resources.ResourceLocation;

public final class ChemicalStack {
    public static final ChemicalStack EMPTY = new ChemicalStack(MekanismAPI.EMPTY_CHEMICAL, 0);

    private final Chemical chemical;
    private final long amount;

    public ChemicalStack(Chemical chemical, long amount) {
        this.chemical = chemical;
        this.amount = amount;
    }

    public Chemical getChemical() {
        return chemical;
    }

    public long getAmount() {
        return amount;
    }

    public boolean isEmpty() {
        return chemical.isEmptyType() || amount <= 0;
    }

    public ResourceLocation getTypeRegistryName() {
        return chemical.getRegistryName();
    }

    public int getChemicalColorRepresentation() {
        return chemical.getTint();
    }
}
