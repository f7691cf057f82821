// Stand-in for Minecraft: something that reloads from the resource packs.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
