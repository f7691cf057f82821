// Stand-in for Minecraft: what block entity renderers are built with.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRendererProvider {
    class Context {
    }
}
