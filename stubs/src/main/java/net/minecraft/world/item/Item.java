// Stand-in for Minecraft: an item and the properties it is built from.
package net.minecraft.world.item;

import net.minecraft.world.food.FoodProperties;

/**
 * Keeps only the stack size, crafting remainder and food of Minecraft's many item properties.
 */
public class Item {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public int getDefaultMaxStackSize() {
        return properties.maxStackSize;
    }

    public Item getCraftingRemainingItem() {
        return properties.craftRemainder;
    }

    public FoodProperties getFoodProperties() {
        return properties.food;
    }

    public static class Properties {
        private int maxStackSize = 64;
        private Item craftRemainder;
        private FoodProperties food;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties craftRemainder(Item craftRemainder) {
            this.craftRemainder = craftRemainder;
            return this;
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }
    }
}
