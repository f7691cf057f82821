// Stand-in for Mekanism: a tank that holds either a fluid or a chemical.
package mekanism.common.capabilities.merged;

import mekanism.api.chemical.IChemicalTank;
import mekanism.api.fluid.IExtendedFluidTank;

public class MergedTank {
    private final IExtendedFluidTank fluidTank;
    private final IChemicalTank chemicalTank;

    public MergedTank(IExtendedFluidTank fluidTank, IChemicalTank chemicalTank) {
        this.fluidTank = fluidTank;
        this.chemicalTank = chemicalTank;
    }

    public CurrentType getCurrentType() {
        return !fluidTank.isEmpty() ? CurrentType.FLUID : chemicalTank.isEmpty() ? CurrentType.EMPTY : CurrentType.CHEMICAL;
    }

    public enum CurrentType {
        EMPTY, FLUID, CHEMICAL
    }
}
