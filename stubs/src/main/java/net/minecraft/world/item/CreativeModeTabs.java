// Stand-in for Minecraft: the keys of the vanilla creative tabs.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;

/**
 * allTabs gives just these ten keys in this order, where Minecraft's returns the tab objects,
 * including op blocks, search, hotbar and inventory.
 */
public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = ResourceKey.create("minecraft", "building_blocks");
    public static final ResourceKey<CreativeModeTab> COLORED_BLOCKS = ResourceKey.create("minecraft", "colored_blocks");
    public static final ResourceKey<CreativeModeTab> NATURAL_BLOCKS = ResourceKey.create("minecraft", "natural_blocks");
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = ResourceKey.create("minecraft", "functional_blocks");
    public static final ResourceKey<CreativeModeTab> REDSTONE_BLOCKS = ResourceKey.create("minecraft", "redstone_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = ResourceKey.create("minecraft", "tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> COMBAT = ResourceKey.create("minecraft", "combat");
    public static final ResourceKey<CreativeModeTab> FOOD_AND_DRINKS = ResourceKey.create("minecraft", "food_and_drinks");
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = ResourceKey.create("minecraft", "ingredients");
    public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = ResourceKey.create("minecraft", "spawn_eggs");

    public static List<ResourceKey<CreativeModeTab>> allTabs() {
        return List.of(BUILDING_BLOCKS, COLORED_BLOCKS, NATURAL_BLOCKS, FUNCTIONAL_BLOCKS, REDSTONE_BLOCKS, TOOLS_AND_UTILITIES, COMBAT,
                FOOD_AND_DRINKS, INGREDIENTS, SPAWN_EGGS);
    }
}
