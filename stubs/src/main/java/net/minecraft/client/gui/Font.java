// Stand-in for Minecraft: the GUI font; no caller here draws text.
package net.minecraft.client.gui;

public class Font {
}
