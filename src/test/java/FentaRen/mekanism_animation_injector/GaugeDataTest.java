/*
 * Checks how a gauge reload sorts each JSON file by its type into the chemical, item, block or
 * equipment maps of the shared GaugeAnimationManager. It also checks the defaults and name
 * resolution that each AnimDetail receives. Frame names without a namespace take the file's
 * namespace and a folder prefix. Duration defaults to 1 and the frame count to 10. A second reload
 * replaces the earlier data rather than merging with it.
 */
package FentaRen.mekanism_animation_injector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Set;

import FentaRen.mekanism_animation_injector.client.GaugeAnimationManager;
import FentaRen.mekanism_animation_injector.client.GaugeAnimationManager.AnimDetail;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class GaugeDataTest {
    private static final GaugeAnimationManager DATA = GaugeAnimationManager.INSTANCE;

    private static ResourceLocation rl(String id) {
        return ResourceLocation.parse(id);
    }

    @Test
    void aReloadSortsEachFileByTypeWithDefaultsAndResolvedNames() throws Exception {
        // The types are written with and without a namespace, and with a mekanism/ prefix. Files
        // with an unknown type or with no type are expected to land in no map.
        TestHost.reloadGauges(
                "a:gas", "{'type': 'mekanism/gas', 'gauge_animation': 'g', 'bar_animation': 'b:bar/x', 'bar_duration': 3, 'bar_mask': 'm'}",
                "a:item", "{'type': 'item', 'item_animation': 'i', 'animation': 'bare', 'item_mask': 'm'}",
                "a:block", "{'type': 'minecraft:block', 'block_shader': 's:s'}",
                "a:armor", "{'type': 'armor', 'model_animation': 'm', 'armor_animation': 'arm'}",
                "a:odd", "{'type': 'weird', 'gauge_animation': 'g'}",
                "a:none", "{'gauge_animation': 'g'}");
        // Only a:gas reaches the chemical map; a:odd and a:none appear in none of the four maps.
        assertEquals(Set.of(rl("a:gas")), DATA.animations.keySet());
        assertEquals(Set.of(rl("a:item")), DATA.itemAnimations.keySet());
        assertEquals(Set.of(rl("a:block")), DATA.blockAnimations.keySet());
        assertEquals(Set.of(rl("a:armor")), DATA.equipmentAnimations.keySet());
        GaugeAnimationManager.ChemicalAnimData gas = DATA.animations.get(rl("a:gas"));
        // 'g' becomes a:gauge/g, with the file's namespace and the gauge/ folder. It takes
        // duration 1 and 10 frames and has no shader or mask.
        assertEquals(new AnimDetail(rl("a:gauge/g"), 1, 10, null, null), gas.gauge());
        // A bar name that already has a namespace, such as b:bar/x, is kept as written. The mask
        // 'm' gets the file's namespace but no folder, giving a:m. bar_duration 3 overrides the
        // default.
        assertEquals(new AnimDetail(rl("b:bar/x"), 3, 10, null, rl("a:m")), gas.bar());
        assertNull(gas.model());
        // When both are present, item_animation wins over animation: 'i' becomes a:model/i, and
        // the item mask resolves to a:m.
        assertEquals(new AnimDetail(rl("a:model/i"), 1, 10, null, rl("a:m")), DATA.itemAnimations.get(rl("a:item")).model());
        // A block entry that has only a shader has a null texture and carries s:s as its shader.
        assertEquals(new AnimDetail(null, 1, 10, rl("s:s"), null), DATA.blockAnimations.get(rl("a:block")).model());
        assertEquals(new AnimDetail(rl("a:model/arm"), 1, 10, null, null), DATA.equipmentAnimations.get(rl("a:armor")).model());

        // The reload holds only the item file, so the chemical map loaded by the earlier reload
        // must come back empty.
        TestHost.reloadGauges("a:item", "{'type': 'item', 'animation': 'bare'}");
        assertEquals(Set.of(), DATA.animations.keySet());
        // Without item_animation, the plain animation key is used and resolves to a:model/bare.
        assertEquals(new AnimDetail(rl("a:model/bare"), 1, 10, null, null), DATA.itemAnimations.get(rl("a:item")).model());
    }
}
