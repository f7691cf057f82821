/*
 * Loads every JSON file under the "models/gauge" resource folder on each resource reload and sorts
 * it into one of four maps by its "type" string: fluid and chemical gauges, items, blocks or
 * equipment. Each file becomes a ChemicalAnimData with a gauge, a bar and a model detail, and any
 * of these is null when the file has none of its keys. apply empties all four maps before
 * refilling them, so they only ever hold the latest reload. Readers reach the maps through the
 * shared INSTANCE, and a name without a namespace takes the namespace of the file that declared
 * it.
 */
package FentaRen.mekanism_animation_injector.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public class GaugeAnimationManager extends SimpleJsonResourceReloadListener {

    /**
     * GaugeAnimationRenderer reads the maps only through this instance, so data loaded into any
     * other instance never reaches it.
     */
    public static final GaugeAnimationManager INSTANCE = new GaugeAnimationManager();

    /**
     * name is null when only a shader or mask was given; duration defaults to 1 and maxFrames to
     * 10 when their keys are absent.
     */
    public record AnimDetail(ResourceLocation name, int duration, int maxFrames, ResourceLocation shader, ResourceLocation mask) {}
    public record ChemicalAnimData(AnimDetail gauge, AnimDetail bar, AnimDetail model) {}

    /**
     * Keyed by the file's id as the reload listener reports it, so models/gauge/water.json in
     * namespace ns becomes ns:water.
     */
    public final Map<ResourceLocation, ChemicalAnimData> animations = new HashMap<>();
    public final Map<ResourceLocation, ChemicalAnimData> itemAnimations = new HashMap<>();
    public final Map<ResourceLocation, ChemicalAnimData> blockAnimations = new HashMap<>();
    public final Map<ResourceLocation, ChemicalAnimData> equipmentAnimations = new HashMap<>();

    public GaugeAnimationManager() {
        super(new Gson(), "models/gauge");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Clearing first makes entries from deleted or changed files disappear after a reload
        // instead of lingering.
        animations.clear();
        itemAnimations.clear();
        blockAnimations.clear();
        equipmentAnimations.clear();
        objects.forEach((loc, element) -> {
            // Non-object entries and objects without "type" are skipped silently.
            if (!element.isJsonObject()) return;
            JsonObject json = element.getAsJsonObject();
            if (!json.has("type")) return;
            String type = json.get("type").getAsString();
            // Gauge and bar details are read for every type; only the model detail's key prefixes
            // depend on the type.
            ChemicalAnimData data = new ChemicalAnimData(
                    readDetail(loc, json, "gauge", "gauge"),
                    readDetail(loc, json, "bar", "bar"),
                    readModelDetail(loc, json, type)
            );
            // The gauge check comes first, and a type that matches none of the four lists is
            // parsed but then dropped.
            if (isGaugeType(type)) {
                animations.put(loc, data);
            } else if (isItemType(type)) {
                itemAnimations.put(loc, data);
            } else if (isBlockType(type)) {
                blockAnimations.put(loc, data);
            } else if (isEquipmentType(type)) {
                equipmentAnimations.put(loc, data);
            }
        });
    }

    /**
     * A value with a colon is used as a full id; otherwise it goes under folder in the owner's
     * namespace, so owner ns:x, value "water" and folder "gauge" give ns:gauge/water.
     */
    private static ResourceLocation animationLocation(ResourceLocation owner, String value, String folder) {
        if (value.indexOf(':') >= 0) return ResourceLocation.parse(value);
        return ResourceLocation.fromNamespaceAndPath(owner.getNamespace(), folder + "/" + value);
    }

    private static AnimDetail readDetail(ResourceLocation owner, JsonObject json, String prefix, String folder) {
        // An empty prefix reads the unprefixed keys "animation", "shader" and "mask".
        String key = prefix.isEmpty() ? "" : prefix + "_";
        // Returns null unless an animation, shader or mask key exists; duration or max_frames
        // alone do not create a detail.
        if (!json.has(key + "animation") && !json.has(key + "shader") && !json.has(key + "mask")) return null;
        ResourceLocation anim = json.has(key + "animation") ? animationLocation(owner, json.get(key + "animation").getAsString(), folder) : null;
        ResourceLocation shader = json.has(key + "shader") ? ResourceLocation.parse(json.get(key + "shader").getAsString()) : null;
        ResourceLocation mask = json.has(key + "mask") ? textureLocation(owner, json.get(key + "mask").getAsString()) : null;
        return new AnimDetail(
                anim,
                json.has(key + "duration") ? json.get(key + "duration").getAsInt() : 1,
                json.has(key + "max_frames") ? json.get(key + "max_frames").getAsInt() : 10,
                shader,
                mask
        );
    }

    private static AnimDetail readModelDetail(ResourceLocation owner, JsonObject json, String type) {
        // Tries each prefix in order and keeps the first that yields a detail; the trailing ""
        // lets unprefixed keys serve as the last fallback.
        if (isItemType(type)) return firstDetail(owner, json, "item", "model", "");
        if (isBlockType(type)) return firstDetail(owner, json, "block", "model", "");
        // Equipment tries equipment_, then armor_, then model_, then the plain keys.
        if (isEquipmentType(type)) return firstDetail(owner, json, "equipment", "armor", "model", "");
        return readDetail(owner, json, "", "model");
    }

    private static AnimDetail firstDetail(ResourceLocation owner, JsonObject json, String... prefixes) {
        for (String prefix : prefixes) {
            AnimDetail data = readDetail(owner, json, prefix, "model");
            if (data != null) return data;
        }
        return null;
    }

    /**
     * Same as animationLocation except that no folder is put before a relative path.
     */
    private static ResourceLocation textureLocation(ResourceLocation owner, String value) {
        if (value.indexOf(':') >= 0) return ResourceLocation.parse(value);
        return ResourceLocation.fromNamespaceAndPath(owner.getNamespace(), value);
    }

    /**
     * Matching is exact and case-sensitive, so "Fluid" or " fluid" match nothing.
     */
    private static boolean isGaugeType(String type) {
        return type.equals("mekanism/gas")
                || type.equals("mekanism/infuse_type")
                || type.equals("mekanism/pigment")
                || type.equals("mekanism/slurry")
                || type.equals("mekanism/chemical")
                || type.equals("fluid") || type.equals("minecraft:fluid") || type.equals("mekanism/fluid");
    }

    private static boolean isItemType(String type) {
        return type.equals("item") || type.equals("minecraft:item");
    }

    private static boolean isBlockType(String type) {
        return type.equals("block") || type.equals("minecraft:block");
    }

    private static boolean isEquipmentType(String type) {
        return type.equals("equipment") || type.equals("armor")
                || type.equals("minecraft:equipment") || type.equals("minecraft:armor");
    }
}
