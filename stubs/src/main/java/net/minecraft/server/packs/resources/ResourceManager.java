// Stand-in for Minecraft: the loaded resource packs, folders holding assets/<namespace>/...; later packs win.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Reads only packs laid out as plain folders on disk and maps each id to a Path instead of
 * Minecraft's Resource; Minecraft's ResourceManager is an interface.
 */
public class ResourceManager {
    private final List<Path> packs;

    public ResourceManager(List<Path> packs) {
        this.packs = packs;
    }

    // Every file under assets/<namespace>/<directory>/, keyed <namespace>:<directory>/<rest>.
    public Map<ResourceLocation, Path> listResources(String directory, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Path> found = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        for (Path pack : packs) {
            Path assets = pack.resolve("assets");
            if (!Files.isDirectory(assets)) {
                continue;
            }
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path namespace : namespaces.toList()) {
                    Path root = namespace.resolve(directory);
                    if (!Files.isDirectory(root)) {
                        continue;
                    }
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(Files::isRegularFile).forEach(file -> {
                            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString(),
                                    directory + "/" + root.relativize(file).toString().replace('\\', '/'));
                            if (filter.test(id)) {
                                found.put(id, file);
                            }
                        });
                    }
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return found;
    }
}
