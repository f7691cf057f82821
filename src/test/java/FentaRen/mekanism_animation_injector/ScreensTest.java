/*
 * Checks the screen and tooltip renderers that draw the current animation frame, or a GUI shader
 * quad, in place of Mekanism's stock fill. Covered are gauges, tank bars, item bars, JEI renderers
 * and looking-at chemical bars. Each test reloads gauge entries and renders into a recording
 * GuiGraphics. It then compares the recorded Blit, Fill or batch entries, with positions and
 * texture regions worked out from the tank's fill level.
 */
package FentaRen.mekanism_animation_injector;

import static FentaRen.mekanism_animation_injector.Mekanism_animation_injector.*;
import static FentaRen.mekanism_animation_injector.TestHost.id;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import FentaRen.mekanism_animation_injector.client.ShaderRegistry;

import com.mojang.blaze3d.systems.RenderSystem;

import mekanism.api.chemical.BasicChemicalTank;
import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalTank;
import mekanism.client.gui.GuiUtils;
import mekanism.client.gui.element.bar.GuiTankBar;
import mekanism.client.gui.element.gauge.GuiFluidGauge;
import mekanism.client.gui.element.gauge.GuiGauge;
import mekanism.client.gui.element.gauge.GuiTankGauge;
import mekanism.client.jei.ChemicalStackRenderer;
import mekanism.client.render.item.ChemicalFluidBarDecorator;
import mekanism.common.attachments.containers.ContainerType;
import mekanism.common.capabilities.fluid.BasicFluidTank;
import mekanism.common.integration.lookingat.ChemicalElement;
import mekanism.common.util.ChemicalUtil;

import mezz.jei.library.render.FluidTankRenderer;
import mezz.jei.neoforge.platform.FluidHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Blit;
import net.minecraft.client.gui.GuiGraphics.Fill;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The screens draw at game time 25: with the default duration 1 and 10 frames that is frame 6, with duration 2 frame 3.
class ScreensTest {
    private static final String GAS = MODID + ":operation_gas";
    private static final String FLUID = MODID + ":cosmic_fluid";

    /**
     * Every test runs on a fresh client level fixed at game time 25, so the frame number is known
     * in advance.
     */
    @BeforeEach
    void atGameTime25() throws Exception {
        TestHost.boot();
        ClientLevel level = new ClientLevel();
        level.setGameTime(25);
        Minecraft.getInstance().level = level;
    }

    /**
     * A chemical tank that holds 1000 at most, moves up to 1000 at a time, and accepts any
     * chemical.
     */
    private static IChemicalTank tank(Chemical chemical, long amount) {
        BasicChemicalTank tank = new BasicChemicalTank(1000, 1000, any -> true);
        tank.setStack(new ChemicalStack(chemical, amount));
        return tank;
    }

    private static List<Object> drawn(GuiGraphics graphics, Class<?> type) {
        return graphics.drawn.stream().filter(type::isInstance).toList();
    }

    /**
     * The frame texture path is textures/<name>_<frame>.png, passed to id.
     */
    private static ResourceLocation frame(String name, int frame) {
        return id("textures/" + name + "_" + frame + ".png");
    }

    private static GuiGraphics render(GuiGauge<?> gauge) {
        GuiGraphics graphics = new GuiGraphics();
        gauge.render(graphics, 0, 0, 0);
        return graphics;
    }

    @Test
    void gaugeDrawsTheFrameOfTheGameTimeInsteadOfTheStockContents() throws Exception {
        // A mekanism/chemical type also reaches the chemical map, and gauge_duration 2 selects
        // frame 3.
        TestHost.reloadGauges(GAS, "{'type': 'mekanism/chemical', 'gauge_animation': 'x', 'gauge_duration': 2, 'gauge_max_frames': 10}");
        // A gauge at (10, 20), 18 × 60, filled to 500 of 1000.
        GuiGraphics graphics = render(new GuiTankGauge<ChemicalStack, IChemicalTank>(tank(OPERATION_GAS.get(), 500), 10, 20, 18, 60));
        // The interior is 16 × 58 at (11, 21), so half full is 29 rows. The frame is drawn from y
        // = 21 + 58 - 29 = 50 and takes the bottom half of a 16 × 58 texture, from v 29. The stock
        // overlay follows over the whole interior.
        assertEquals(List.of(new Blit(frame("gauge/x", 3), 11, 50, 0, 29, 16, 29, 16, 58, false),
                new Blit(GuiGauge.OVERLAY, 11, 21, 0, 0, 16, 58, 16, 58, false)), drawn(graphics, Blit.class));
        // No fill is recorded, which shows the stock contents were skipped.
        assertEquals(List.of(), drawn(graphics, Fill.class));
    }

    @Test
    void fluidAndDummyGaugesFindTheirEntriesAndAGuiShaderReplacesTheFrame() throws Exception {
        TestHost.reloadGauges(GAS, "{'type': 'mekanism/gas', 'gauge_animation': 'x'}", FLUID, "{'type': 'fluid', 'gauge_animation': 'f'}");
        BasicFluidTank fluidTank = new BasicFluidTank(1000);
        fluidTank.setStack(new FluidStack(COSMIC_FLUID.get(), 500));
        // The fluid gauge finds the cosmic fluid's entry and draws frame 6 of gauge/f.
        assertEquals(frame("gauge/f", 6), ((Blit) drawn(render(new GuiFluidGauge(fluidTank, 0, 0, 18, 60)), Blit.class).get(0)).texture());
        // A dummy gauge has no tank. The dummy type alone selects the entry, and the frame fills
        // the whole 16 × 58 interior from v 0.
        GuiTankGauge<Chemical, IChemicalTank> dummy = new GuiTankGauge<>(null, 0, 0, 18, 60);
        dummy.setDummyType(OPERATION_GAS.get());
        assertEquals(new Blit(frame("gauge/x", 6), 1, 1, 0, 0, 16, 58, 16, 58, false), drawn(render(dummy), Blit.class).get(0));

        ShaderRegistry.registerShaderInstance(ResourceLocation.parse("test:gui"), () -> new ShaderInstance("test:gui"));
        // With gauge_shader set, the frame is replaced by one four-vertex quad in that shader's
        // GUI render type. The stock overlay is the only blit left.
        TestHost.reloadGauges(GAS, "{'type': 'mekanism/gas', 'gauge_animation': 'x', 'gauge_shader': 'test:gui'}");
        GuiGraphics graphics = render(dummy);
        RenderType shader = ShaderRegistry.getGuiShader(ResourceLocation.parse("test:gui")).get();
        MultiBufferSource.Batch quad = (MultiBufferSource.Batch) drawn(graphics, MultiBufferSource.Batch.class).get(0);
        assertSame(shader, quad.renderType());
        assertEquals(4, quad.vertices().size());
        assertEquals(List.of(GuiGauge.OVERLAY), drawn(graphics, Blit.class).stream().map(blit -> ((Blit) blit).texture()).toList());
    }

    @Test
    void gaugesWithoutEntryKeepTheStockContents() throws Exception {
        // Only the operation gas has an entry, so the cosmic gas gauge keeps its stock fill plus
        // one blit.
        TestHost.reloadGauges(GAS, "{'type': 'mekanism/gas', 'gauge_animation': 'x'}");
        GuiGraphics graphics = render(new GuiTankGauge<ChemicalStack, IChemicalTank>(tank(COSMIC_GAS.get(), 500), 0, 0, 18, 60));
        assertEquals(1, drawn(graphics, Fill.class).size());
        assertEquals(1, drawn(graphics, Blit.class).size());
    }

    /**
     * A tank bar at (5, 6) of the given size, always holding the operation gas, reporting the
     * given level.
     */
    private static GuiGraphics renderBar(double level, boolean horizontal, int width, int height) {
        GuiGraphics graphics = new GuiGraphics();
        new GuiTankBar<>(new GuiTankBar.TankInfoProvider<ChemicalStack>() {
            @Override
            public ChemicalStack getStack() {
                return new ChemicalStack(OPERATION_GAS.get(), 1);
            }

            @Override
            public double getLevel() {
                return level;
            }
        }, 5, 6, width, height, horizontal).render(graphics, 0, 0, 0);
        return graphics;
    }

    @Test
    void tankBarsFillToTheLevelWithTheFrameAndCancelTheStockFillEvenWhenEmpty() throws Exception {
        TestHost.reloadGauges(GAS, "{'type': 'mekanism/gas', 'bar_animation': 'y'}");
        // A horizontal 52 × 12 bar has a 50 × 10 interior at (6, 7). At level 0.5 the frame is
        // drawn 25 wide from a 50 × 10 texture.
        assertEquals(List.of(new Blit(frame("bar/y", 6), 6, 7, 0, 0, 25, 10, 50, 10, false)), drawn(renderBar(0.5, true, 52, 12), Blit.class));
        // A vertical bar fills upward: 25 of 50 rows, drawn from y = 7 + 50 - 25 = 32 and v 25,
        // out of a 10 × 50 texture.
        assertEquals(List.of(new Blit(frame("bar/y", 6), 6, 32, 0, 25, 10, 25, 10, 50, false)), drawn(renderBar(0.5, false, 12, 52), Blit.class));
        // At level 0 nothing at all is drawn, not even the stock fill.
        assertEquals(List.of(), renderBar(0, false, 12, 52).drawn);
        TestHost.reloadGauges();
        // Without entries, the stock white fill covers (6, 32) to (16, 57).
        assertEquals(List.of(new Fill(RenderType.guiOverlay(), 6, 32, 16, 57, 0xFFFFFFFF)), renderBar(0.5, false, 12, 52).drawn);
    }

    @Test
    void itemBarsOfAnimatedContentsAreDrawnByTheModOverTheTrack() throws Exception {
        TestHost.reloadGauges(GAS, "{'type': 'mekanism/gas', 'bar_animation': 'z'}");
        // The decorator reads the chemical containers of any stack.
        ChemicalFluidBarDecorator decorator = new ChemicalFluidBarDecorator(new ContainerType[]{ContainerType.CHEMICAL}, false, stack -> true);
        GuiGraphics graphics = new GuiGraphics();
        ItemStack full = ChemicalUtil.getFilledVariant(new ItemStack(OPERATION_GAS_TANK.get()), OPERATION_GAS);
        assertTrue(decorator.render(graphics, new Font(), full, 0, 0));
        // The tank is full, so the frame covers the whole 13-pixel bar and the black track fill
        // that remains has zero width, from 15 to 15.
        assertEquals(List.of(new Fill(RenderType.guiOverlay(), 15, 12, 15, 13, 0xFF000000)), drawn(graphics, Fill.class));
        assertEquals(List.of(new Blit(frame("bar/z", 6), 2, 12, 0, 0, 13, 1, 13, 1, false)), drawn(graphics, Blit.class));

        TestHost.reloadGauges();
        graphics = new GuiGraphics();
        assertTrue(decorator.render(graphics, new Font(), full, 0, 0));
        // The stock way draws the whole black track first and then the white fill over it.
        assertEquals(List.of(new Fill(RenderType.guiOverlay(), 2, 12, 15, 13, 0xFF000000), new Fill(RenderType.guiOverlay(), 2, 12, 15, 13, 0xFFFFFFFF)),
                graphics.drawn);
    }

    @Test
    void jeiChemicalStacksFillFromTheBottomWithTheFrame() throws Exception {
        TestHost.reloadGauges(GAS, "{'type': 'mekanism/gas', 'gauge_animation': 'x'}");
        GuiGraphics graphics = new GuiGraphics();
        // A 16 × 60 JEI area at 500 of 1000 draws the lower 30 rows of the frame, from y 30 and v
        // 30.
        new ChemicalStackRenderer(1000, 16, 60).render(graphics, new ChemicalStack(OPERATION_GAS.get(), 500));
        assertEquals(List.of(new Blit(frame("gauge/x", 6), 0, 30, 0, 30, 16, 30, 16, 60, false)), drawn(graphics, Blit.class));
        graphics = new GuiGraphics();
        new ChemicalStackRenderer(1000, 16, 60).render(graphics, new ChemicalStack(COSMIC_GAS.get(), 500));
        // A chemical without an entry keeps the stock white fill.
        assertEquals(List.of(new Fill(RenderType.guiOverlay(), 0, 30, 16, 60, 0xFFFFFFFF)), graphics.drawn);
    }

    @Test
    void jeiFluidTanksDrawTheFrameWithBlendingAndRestoreIt() throws Exception {
        // A minecraft:fluid type is expected to reach the fluid entry as well.
        TestHost.reloadGauges(FLUID, "{'type': 'minecraft:fluid', 'gauge_animation': 'f'}");
        GuiGraphics graphics = new GuiGraphics();
        new FluidTankRenderer<>(new FluidHelper(), 1000, 16, 52).render(graphics, new FluidStack(COSMIC_FLUID.get(), 250));
        // Capacity 1000 and 250 stored give 52 / 4 = 13 rows from y 39. Only this blit asks for
        // blending.
        assertEquals(List.of(new Blit(frame("gauge/f", 6), 0, 39, 0, 39, 16, 13, 16, 52, true)), drawn(graphics, Blit.class));
        // Blending must be switched off again after the frame draw.
        assertFalse(RenderSystem.isBlendEnabled());
        graphics = new GuiGraphics();
        // The flowing fluid has no entry and gets the stock fill.
        new FluidTankRenderer<>(new FluidHelper(), 1000, 16, 52).render(graphics, new FluidStack(COSMIC_FLUID_FLOWING.get(), 250));
        assertEquals(List.of(new Fill(RenderType.guiOverlay(), 0, 39, 16, 52, 0xFFFFFFFF)), graphics.drawn);
    }

    @Test
    void lookingAtChemicalsDrawTheFrameOverTheBarAndOtherwiseTileTheSprite() throws Exception {
        TestHost.reloadGauges(GAS, "{'type': 'mekanism/gas', 'bar_animation': 'w'}");
        GuiGraphics graphics = new GuiGraphics();
        // The element at (10, 20) draws its frame one pixel in, at (11, 21), as a 50 × 12 region
        // of a 50 × 12 texture.
        new ChemicalElement(new ChemicalStack(OPERATION_GAS.get(), 500), 1000).render(graphics, 10, 20);
        assertEquals(List.of(new Blit(frame("bar/w", 6), 11, 21, 0, 0, 50, 12, 50, 12, false)), drawn(graphics, Blit.class));
        graphics = new GuiGraphics();
        ChemicalElement other = new ChemicalElement(new ChemicalStack(COSMIC_GAS.get(), 500), 1000);
        other.render(graphics, 10, 20);
        // Without an entry, the element tiles its icon sprite upward and to the right, as Mekanism
        // does.
        assertEquals(List.of(new GuiUtils.TiledSprite(11, 21, 12, 50, 12, other.getIcon(), 16, 16, 0, GuiUtils.TilingDirection.UP_RIGHT)), graphics.drawn);
    }
}
