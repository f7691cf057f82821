// Stand-in for Minecraft: the key of a registry or of an entry in one.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    public static <T> ResourceKey<T> create(String namespace, String path) {
        return new ResourceKey<>(ResourceLocation.fromNamespaceAndPath(namespace, path));
    }
}
