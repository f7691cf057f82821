// Stand-in for Mekanism: a bar showing a tank's contents.
package mekanism.client.gui.element.bar;

public class GuiTankBar<STACK> extends GuiBar<GuiTankBar.TankInfoProvider<STACK>> {
    public GuiTankBar(TankInfoProvider<STACK> infoProvider, int x, int y, int width, int height, boolean horizontal) {
        super(infoProvider, x, y, width, height, horizontal);
    }

    public interface TankInfoProvider<STACK> extends IBarInfoHandler {
        STACK getStack();
    }
}
