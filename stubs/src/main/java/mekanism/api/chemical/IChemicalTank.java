// Stand-in for Mekanism: a tank of one chemical.
package mekanism.api.chemical;

public interface IChemicalTank {
    ChemicalStack getStack();

    void setStack(ChemicalStack stack);

    long getCapacity();

    // Inserts what the tank accepts and returns the rest.
    ChemicalStack insert(ChemicalStack stack);

    default boolean isEmpty() {
        return getStack().isEmpty();
    }

    default Chemical getType() {
        return getStack().getChemical();
    }
}
