// Stand-in for Mekanism: a gauge over a fluid tank.
package mekanism.client.gui.element.gauge;

import mekanism.api.fluid.IExtendedFluidTank;

import net.neoforged.neoforge.fluids.FluidStack;

public class GuiFluidGauge extends GuiTankGauge<FluidStack, IExtendedFluidTank> {
    public GuiFluidGauge(IExtendedFluidTank tank, int x, int y, int width, int height) {
        super(tank, x, y, width, height);
    }
}
