// Stand-in for Mekanism: a chemical tank with a capacity, a per-insert rate and a test of what it takes.
package mekanism.api.chemical;

import java.util.function.Predicate;

public class BasicChemicalTank implements IChemicalTank {
    private final long rate;
    private final long capacity;
    private final Predicate<Chemical> canInsert;
    private ChemicalStack stack = ChemicalStack.EMPTY;

    public BasicChemicalTank(long rate, long capacity, Predicate<Chemical> canInsert) {
        this.rate = rate;
        this.capacity = capacity;
        this.canInsert = canInsert;
    }

    @Override
    public ChemicalStack getStack() {
        return stack;
    }

    @Override
    public void setStack(ChemicalStack stack) {
        // The stack is stored as given. Mekanism's tank throws on a chemical it does not accept
        // and reports the change.
        this.stack = stack;
    }

    @Override
    public long getCapacity() {
        return capacity;
    }

    @Override
    public ChemicalStack insert(ChemicalStack offered) {
        if (offered.isEmpty() || !canInsert.test(offered.getChemical()) || !(isEmpty() || offered.getChemical() == getType())) {
            return offered;
        }
        long accepted = Math.min(rate, Math.min(capacity - stack.getAmount(), offered.getAmount()));
        stack = new ChemicalStack(offered.getChemical(), stack.getAmount() + accepted);
        return new ChemicalStack(offered.getChemical(), offered.getAmount() - accepted);
    }
}
