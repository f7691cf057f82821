/*
 * Boots the client and the mod once through TestHost, then checks what loading produced. It checks
 * the registered blocks, items, fluid, chemicals and common config, and that the boot log names
 * the user. It checks that the tank item gives one chemical tank with a type filter and a
 * per-insert limit. It checks that only four creative tabs receive items, in a set order.
 */
package FentaRen.mekanism_animation_injector;

import static FentaRen.mekanism_animation_injector.Mekanism_animation_injector.*;
import static FentaRen.mekanism_animation_injector.TestHost.id;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import mekanism.api.MekanismAPI;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalTank;
import mekanism.common.attachments.containers.ContainerType;
import mekanism.common.capabilities.Capabilities;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    /**
     * TestHost.boot is guarded by a static flag, so every test class can call it and the client
     * still starts once per JVM.
     */
    @BeforeAll
    static void boot() throws Exception {
        TestHost.boot();
    }

    @Test
    void loadingRegistersTheContentAndTheConfigAndLogsTheUser() {
        // assertSame demands the very instance the registry returns, so a second, equal block
        // registered under the same id would fail here.
        assertSame(COSMIC_FLUID_BLOCK.get(), BuiltInRegistries.BLOCK.get(id("cosmic_fluid")));
        assertSame(COSMIC_DIAMOND_BLOCK.get(), BuiltInRegistries.BLOCK.get(id("cosmic_diamond_block")));
        // The id is passed as the message, so a failure names the missing item.
        // "cosmic_diamond_block" is checked in both the block and item registries, which are
        // separate.
        for (String item : List.of("cosmic_fluid_bucket", "cosmic_diamond_block", "cosmic_apple", "cosmic_diamond_helmet", "cosmic_diamond_chestplate",
                "cosmic_diamond_leggings", "cosmic_diamond_boots", "operation_gas_tank")) {
            assertNotNull(BuiltInRegistries.ITEM.get(id(item)), item);
        }
        assertEquals(4, COSMIC_APPLE.get().getFoodProperties().nutrition());
        // The delta allows for 2.4F not being exact in binary floating point.
        assertEquals(2.4F, COSMIC_APPLE.get().getFoodProperties().saturation(), 1e-5);
        // This stack limit of 1 matters below: a stack of two tank items gets no chemical
        // capability.
        assertEquals(1, OPERATION_GAS_TANK.get().getDefaultMaxStackSize());
        assertSame(Items.BUCKET, COSMIC_FLUID_BUCKET.get().getCraftingRemainingItem());
        assertSame(COSMIC_FLUID_TYPE.get(), NeoForgeRegistries.FLUID_TYPES.get(id("cosmic_fluid")));
        // Both the source and the flowing fluid must point to the same four partners, so each link
        // is checked from either side.
        for (var fluid : List.of(COSMIC_FLUID.get(), COSMIC_FLUID_FLOWING.get())) {
            assertSame(COSMIC_FLUID.get(), fluid.getSource());
            assertSame(COSMIC_FLUID_FLOWING.get(), fluid.getFlowing());
            assertSame(COSMIC_FLUID_TYPE.get(), fluid.getFluidType());
            assertSame(COSMIC_FLUID_BUCKET.get(), fluid.getBucket());
            assertSame(COSMIC_FLUID_BLOCK.get(), fluid.getBlock());
        }
        assertSame(COSMIC_FLUID.get(), COSMIC_FLUID_BUCKET.get().content);
        for (String chemical : List.of("operation_gas", "cosmic", "eternal", "hell", "unstable")) {
            assertNotNull(MekanismAPI.CHEMICAL_REGISTRY.get(id(chemical)), chemical);
        }
        // The spec registered under COMMON must be the mod's own Config.SPEC, not a copy.
        assertSame(Config.SPEC, ModList.get().getModContainerById(MODID).getConfigs().get(ModConfig.Type.COMMON));
        // TestHost.boot sends System.err into bootLog while the client starts with the user
        // "Tester", so these lines had to be logged during the boot.
        assertTrue(TestHost.bootLog.contains("MINECRAFT NAME >> Tester"), TestHost.bootLog);
        assertTrue(TestHost.bootLog.contains("HELLO from server starting"), TestHost.bootLog);
    }

    @Test
    void theTankItemHoldsOneOperationGasTankThroughItsCapability() {
        List<IChemicalTank> tanks = new ItemStack(OPERATION_GAS_TANK.get()).getCapability(Capabilities.CHEMICAL);
        assertEquals(1, tanks.size());
        IChemicalTank tank = tanks.get(0);
        assertEquals(10_000, tank.getCapacity());
        // All 500 units of cosmic gas come back and the tank stays empty, so the tank refuses any
        // chemical but operation gas.
        assertEquals(500, tank.insert(new ChemicalStack(COSMIC_GAS.get(), 500)).getAmount());
        assertTrue(tank.isEmpty());
        // 5,000 units offered and 4,000 returned means 1,000 were taken in one insert. That is
        // below both the free space of 10,000 and the offer, so a per-insert rate of 1,000 caps
        // it.
        assertEquals(4_000, tank.insert(new ChemicalStack(OPERATION_GAS.get(), 5_000)).getAmount());
        assertEquals(1_000, tank.getStack().getAmount());
        // A stack of two tank items gets a null capability rather than an empty list.
        assertNull(new ItemStack(OPERATION_GAS_TANK.get(), 2).getCapability(Capabilities.CHEMICAL));
    }

    @Test
    void theCreativeTabsGetTheModsItemsAndNothingElse() {
        List<ItemStack> tools = ModLoader.CREATIVE_TABS.get(CreativeModeTabs.TOOLS_AND_UTILITIES);
        // The tools tab gets an empty tank, then the bucket, then a second tank; the next lines
        // tell the two tanks apart by their contents.
        assertEquals(List.<Item>of(OPERATION_GAS_TANK.get(), COSMIC_FLUID_BUCKET.get(), OPERATION_GAS_TANK.get()), tools.stream().map(ItemStack::getItem).toList());
        assertTrue(ContainerType.CHEMICAL.getAttachmentContainersIfPresent(tools.get(0)).get(0).isEmpty());
        ChemicalStack full = ContainerType.CHEMICAL.getAttachmentContainersIfPresent(tools.get(2)).get(0).getStack();
        assertSame(OPERATION_GAS.get(), full.getChemical());
        // The third entry is filled to the full capacity of 10,000.
        assertEquals(10_000, full.getAmount());
        assertEquals(List.<Item>of(COSMIC_DIAMOND_BLOCK_ITEM.get()), items(CreativeModeTabs.BUILDING_BLOCKS));
        assertEquals(List.<Item>of(COSMIC_APPLE.get()), items(CreativeModeTabs.FOOD_AND_DRINKS));
        assertEquals(List.<Item>of(COSMIC_DIAMOND_HELMET.get(), COSMIC_DIAMOND_CHESTPLATE.get(), COSMIC_DIAMOND_LEGGINGS.get(), COSMIC_DIAMOND_BOOTS.get()),
                items(CreativeModeTabs.COMBAT));
        // Exactly four tabs hold anything, so no other tab got an item from the mod.
        assertEquals(4, ModLoader.CREATIVE_TABS.values().stream().filter(stacks -> !stacks.isEmpty()).count());
    }

    private static List<Item> items(net.minecraft.resources.ResourceKey<net.minecraft.world.item.CreativeModeTab> tab) {
        return ModLoader.CREATIVE_TABS.get(tab).stream().map(ItemStack::getItem).toList();
    }
}
