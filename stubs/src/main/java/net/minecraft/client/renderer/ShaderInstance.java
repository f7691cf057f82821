// Stand-in for Minecraft: a loaded shader program; nothing is compiled here.
package net.minecraft.client.renderer;

public class ShaderInstance {
    public ShaderInstance(String name) {
    }
}
