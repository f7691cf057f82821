// Stand-in for Minecraft: tint colours of items; none are registered here, so every tint is white.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

public class ItemColors {
    public int getColor(ItemStack stack, int tintIndex) {
        return -1;
    }
}
