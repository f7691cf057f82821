// Stand-in for Mekanism: a gauge over a chemical or fluid tank; a dummy gauge shows full.
package mekanism.client.gui.element.gauge;

import mekanism.api.chemical.IChemicalTank;
import mekanism.api.fluid.IExtendedFluidTank;

public class GuiTankGauge<T, TANK> extends GuiGauge<T> {
    private final TANK tank;

    public GuiTankGauge(TANK tank, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.tank = tank;
    }

    public TANK getTank() {
        return tank;
    }

    // The amount times the inner height over the capacity.
    @Override
    public int getScaledLevel() {
        if (dummy) {
            return getHeight() - 2;
        }
        long amount;
        long capacity;
        if (tank instanceof IChemicalTank chemicalTank) {
            amount = chemicalTank.getStack().getAmount();
            capacity = chemicalTank.getCapacity();
        } else if (tank instanceof IExtendedFluidTank fluidTank) {
            amount = fluidTank.getFluid().getAmount();
            capacity = fluidTank.getCapacity();
        } else {
            return 0;
        }
        return capacity <= 0 ? 0 : (int) (amount * (getHeight() - 2) / capacity);
    }
}
