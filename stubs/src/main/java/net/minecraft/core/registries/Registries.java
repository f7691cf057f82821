// Stand-in for Minecraft: the keys of the built-in registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/**
 * Only three keys here; Minecraft defines one for every registry.
 */
public class Registries {
    public static final ResourceKey<Registry<Fluid>> FLUID = ResourceKey.create("minecraft", "fluid");
    public static final ResourceKey<Registry<Block>> BLOCK = ResourceKey.create("minecraft", "block");
    public static final ResourceKey<Registry<Item>> ITEM = ResourceKey.create("minecraft", "item");
}
