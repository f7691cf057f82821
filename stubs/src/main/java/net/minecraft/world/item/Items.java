// Stand-in for Minecraft: the vanilla items the callers name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only air and bucket exist here.
 */
public class Items {
    public static final Item AIR = BuiltInRegistries.ITEM.register(ResourceLocation.parse("air"), new Item(new Item.Properties()));
    public static final Item BUCKET = BuiltInRegistries.ITEM.register(ResourceLocation.parse("bucket"), new Item(new Item.Properties().stacksTo(16)));
}
