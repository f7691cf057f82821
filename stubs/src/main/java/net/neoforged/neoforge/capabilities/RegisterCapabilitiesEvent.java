// Stand-in for NeoForge: fired on the mod bus so mods attach capability providers.
package net.neoforged.neoforge.capabilities;

import java.util.function.Function;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    public <T> void registerItem(ItemCapability<T> capability, Function<ItemStack, T> provider, Item... items) {
        for (Item item : items) {
            capability.register(item, provider);
        }
    }
}
