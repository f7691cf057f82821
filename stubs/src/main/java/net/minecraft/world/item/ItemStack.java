// Stand-in for Minecraft: a stack of an item, with NeoForge's capability lookup.
package net.minecraft.world.item;

import net.neoforged.neoforge.capabilities.ItemCapability;

/**
 * The count is fixed at construction, unlike Minecraft's mutable stack.
 */
public final class ItemStack {
    private final Item item;
    private final int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public boolean is(Item other) {
        return item == other;
    }

    public <T> T getCapability(ItemCapability<T> capability) {
        return isEmpty() ? null : capability.getCapability(this);
    }
}
