// Stand-in for Mekanism: the properties a chemical is built from.
package mekanism.api.chemical;

public class ChemicalBuilder {
    int tint = 0xFFFFFF;

    public static ChemicalBuilder builder() {
        return new ChemicalBuilder();
    }

    // Gases and other chemicals are handled alike here.
    public ChemicalBuilder gaseous() {
        return this;
    }
}
