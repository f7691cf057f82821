// Stand-in for NeoForge: a capability of item stacks, with the providers registered for each item.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemCapability<T> {
    private final ResourceLocation name;
    private final Map<Item, Function<ItemStack, T>> providers = new HashMap<>();

    public ItemCapability(ResourceLocation name) {
        this.name = name;
    }

    void register(Item item, Function<ItemStack, T> provider) {
        // A later provider for the same item replaces the earlier one here, while NeoForge keeps
        // all of them and takes the first non-null result.
        providers.put(item, provider);
    }

    public T getCapability(ItemStack stack) {
        Function<ItemStack, T> provider = providers.get(stack.getItem());
        return provider == null ? null : provider.apply(stack);
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
