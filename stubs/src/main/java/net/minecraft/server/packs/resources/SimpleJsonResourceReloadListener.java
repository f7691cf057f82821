// Stand-in for Minecraft: reads every JSON file under a directory of the packs and hands them to apply.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Scans and applies at once on the calling thread with the inactive profiler, and a file that
 * fails to read or parse throws, where Minecraft logs it and skips it.
 */
public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    @Override
    public void reload(ResourceManager resourceManager) {
        Map<ResourceLocation, JsonElement> objects = new LinkedHashMap<>();
        resourceManager.listResources(directory, id -> id.getPath().endsWith(".json")).forEach((file, path) -> {
            String name = file.getPath().substring(directory.length() + 1, file.getPath().length() - ".json".length());
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), name);
            try (Reader reader = Files.newBufferedReader(path)) {
                objects.put(id, gson.fromJson(reader, JsonElement.class));
                LOGGER.info("Loaded {} from {}", id, path);
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        });
        apply(objects, resourceManager, ProfilerFiller.INACTIVE);
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler);
}
