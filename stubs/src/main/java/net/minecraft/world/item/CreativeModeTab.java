// Stand-in for Minecraft: a creative tab, known here only by its key.
package net.minecraft.world.item;

public class CreativeModeTab {
}
