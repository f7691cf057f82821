package FentaRen.mekanism_animation_injector;

import static FentaRen.mekanism_animation_injector.TestHost.MODID;
import static FentaRen.mekanism_animation_injector.TestHost.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import mekanism.api.chemical.BasicChemicalTank;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalTank;
import mekanism.client.gui.element.gauge.GuiGauge;
import mekanism.client.gui.element.gauge.GuiTankGauge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScreensTest {
    @BeforeEach
    void atGameTime25() throws Exception {
        TestHost.boot();
        ClientLevel level = new ClientLevel();
        level.setGameTime(25);
        Minecraft.getInstance().level = level;
    }

    private static IChemicalTank tank(long amount) {
        BasicChemicalTank tank = new BasicChemicalTank(1000, 1000, chemical -> true);
        tank.setStack(new ChemicalStack(Mekanism_animation_injector.OPERATION_GAS.get(), amount));
        return tank;
    }

    @Test
    void gaugeDrawsTheFrameOfTheGameTimeInsteadOfTheStockContents() throws Exception {
        TestHost.reloadGauges(MODID + ":operation_gas", "{'type': 'mekanism/chemical', 'gauge_animation': 'x', 'gauge_duration': 2, 'gauge_max_frames': 10}");
        GuiGraphics graphics = new GuiGraphics();
        new GuiTankGauge<ChemicalStack, IChemicalTank>(tank(500), 10, 20, 18, 60).render(graphics, 0, 0, 0);
        List<Object> drawn = graphics.drawn.stream().filter(GuiGraphics.Blit.class::isInstance).toList();
        assertEquals(List.of(new GuiGraphics.Blit(id("textures/gauge/x_3.png"), 11, 50, 0, 29, 16, 29, 16, 58, false),
                new GuiGraphics.Blit(GuiGauge.OVERLAY, 11, 21, 0, 0, 16, 58, 16, 58, false)), drawn);
    }
}
