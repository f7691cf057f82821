// Stand-in for Minecraft: the vanilla armor materials the callers name.
package net.minecraft.world.item;

public enum ArmorMaterials {
    DIAMOND
}
