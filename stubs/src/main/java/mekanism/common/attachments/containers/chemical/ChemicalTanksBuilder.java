// Stand-in for Mekanism: lays out the chemical tanks of an item; build gives a maker of fresh tanks.
package mekanism.common.attachments.containers.chemical;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import mekanism.api.chemical.BasicChemicalTank;
import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.IChemicalTank;

public class ChemicalTanksBuilder {
    private final List<Supplier<IChemicalTank>> tanks = new ArrayList<>();

    public static ChemicalTanksBuilder builder() {
        return new ChemicalTanksBuilder();
    }

    public ChemicalTanksBuilder addInternalStorage(LongSupplier rate, LongSupplier capacity, Predicate<Chemical> canInsert) {
        tanks.add(() -> new BasicChemicalTank(rate.getAsLong(), capacity.getAsLong(), canInsert));
        return this;
    }

    public Supplier<List<IChemicalTank>> build() {
        return () -> tanks.stream().map(Supplier::get).toList();
    }
}
