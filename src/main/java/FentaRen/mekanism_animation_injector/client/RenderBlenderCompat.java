/*
 * Drives shaders held as public static fields of RenderBlender's shader class, which it reaches
 * only through reflection by class name. registerShaders adds six ids to ShaderRegistry. Each id
 * has lazily built world and GUI render types whose shader state reads the matching field when
 * applied, plus a setup runnable that pushes time, angle, scale, opacity and sprite UV uniforms.
 * When the class, a field or a set method cannot be found, the reflective lookups yield null and
 * the uniform writers skip the write.
 */
package FentaRen.mekanism_animation_injector.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

public class RenderBlenderCompat {

    /**
     * This fully qualified name is loaded with Class.forName on every field lookup.
     */
    private static final String RB_SHADERS = "committee.nova.mods.renderblender.client.shader.RBShaders";

    /**
     * Packs the ten block-atlas sprites renderblender:misc/cosmic_0 to cosmic_9 as U0, V0, U1, V1
     * groups, 40 floats in all; for example, sprite 3 fills indices 12 to 15.
     */
    private static float[] getMatrix(String prefix) {
        float[] uvs = new float[10 * 4];
        for (int i = 0; i < 10; i++) {
            TextureAtlasSprite sprite = Minecraft.getInstance()
                    .getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
                    .apply(spriteName(i));
            uvs[i * 4] = sprite.getU0();
            uvs[i * 4 + 1] = sprite.getV0();
            uvs[i * 4 + 2] = sprite.getU1();
            uvs[i * 4 + 3] = sprite.getV1();
        }
        return uvs;
    }

    private static ResourceLocation spriteName(int index) {
        return ResourceLocation.fromNamespaceAndPath("renderblender", "misc/cosmic_" + index);
    }

    /**
     * Every variant runs the same uniform setup with its own name prefix and ExternalScale: 18 for
     * cosmic and 100 for eternal, hell and unstable.
     */
    public static void setupCosmic() {
        setup("cosmic", 18.0F);
    }

    public static void setupEternal() {
        setup("eternal", 100.0F);
    }

    public static void setupHell() {
        setup("hell", 100.0F);
    }

    public static void setupUnstable() {
        setup("unstable", 100.0F);
    }

    /**
     * Time is the elapsed milliseconds since RenderBlender's renderTime divided by 2000, so 5000
     * ms gives 2.5. If renderTime cannot be read, the current time is used as the fallback and
     * Time comes out near 0. Uniform names join the prefix and a suffix, such as cosmicTime or
     * hellOpacity.
     */
    private static void setup(String prefix, float scale) {
        long renderTime = getLong("renderTime", System.currentTimeMillis());
        setUniform(prefix + "Time", (System.currentTimeMillis() - renderTime) / 2000.0F);
        setUniform(prefix + "Yaw", 0.0F);
        setUniform(prefix + "Pitch", 0.0F);
        setUniform(prefix + "ExternalScale", scale);
        setUniform(prefix + "Opacity", 1.0F);
        setUniform(prefix + "UVs", getMatrix(prefix));
    }

    /**
     * Returns null when the field is missing or unreadable, or holds something other than a
     * ShaderInstance.
     */
    private static ShaderInstance getShader(String fieldName) {
        Object value = getFieldValue(fieldName);
        return value instanceof ShaderInstance shader ? shader : null;
    }

    /**
     * Accepts any Number field, so either an int or a long renderTime works; anything else yields
     * the fallback.
     */
    private static long getLong(String fieldName, long fallback) {
        Object value = getFieldValue(fieldName);
        return value instanceof Number number ? number.longValue() : fallback;
    }

    // Reads a public static field of RenderBlender's shader holder; null when it is not available.
    private static Object getFieldValue(String fieldName) {
        try {
            Class<?> shaders = Class.forName(RB_SHADERS);
            // getField finds only public fields, and get(null) reads the field as a static one. A
            // ClassNotFoundException, NoSuchFieldException or IllegalAccessException ends in null.
            Field field = shaders.getField(fieldName);
            return field.get(null);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Calls set(float) on whatever object the field holds, looking the method up on that object's
     * runtime class. If the field is absent or has no such method, the uniform is left unchanged.
     */
    private static void setUniform(String fieldName, float value) {
        Object uniform = getFieldValue(fieldName);
        if (uniform == null) {
            return;
        }
        try {
            Method set = uniform.getClass().getMethod("set", float.class);
            set.invoke(uniform, value);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static void setUniform(String fieldName, float[] value) {
        Object uniform = getFieldValue(fieldName);
        if (uniform == null) {
            return;
        }
        try {
            Method set = uniform.getClass().getMethod("set", float[].class);
            // The Object cast makes the float array the single argument passed to set(float[]).
            set.invoke(uniform, (Object) value);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Returns one cached armor render type per texture.
     */
    public static RenderType getCosmicArmorRenderType(ResourceLocation texture) {
        return CosmicRenderTypes.getCosmicArmorRenderType(texture);
    }

    /**
     * Each id gets a world type, a GUI type and a setup runnable. Shader fields are read only
     * inside suppliers, so RenderBlender is not touched until a type is built and its shader state
     * applied. The entity ids build both of their types with cosmicEntity, so their GUI type still
     * uses NEW_ENTITY and depth testing; hell_entity draws with HELL_SHADER.
     */
    public static void registerShaders() {
        ShaderRegistry.registerShader(ResourceLocation.fromNamespaceAndPath("renderblender", "cosmic"),
                () -> CosmicRenderTypes.cosmicWorld("cosmic", () -> getShader("COSMIC_SHADER")),
                () -> CosmicRenderTypes.cosmicGui("cosmic", () -> getShader("COSMIC_SHADER")),
                RenderBlenderCompat::setupCosmic);
        ShaderRegistry.registerShader(ResourceLocation.fromNamespaceAndPath("renderblender", "cosmic_entity"),
                () -> CosmicRenderTypes.cosmicEntity("cosmic_entity", () -> getShader("COSMIC_ARMOR_SHADER")),
                () -> CosmicRenderTypes.cosmicEntity("cosmic_entity_gui", () -> getShader("COSMIC_ARMOR_SHADER")),
                RenderBlenderCompat::setupCosmic);
        ShaderRegistry.registerShader(ResourceLocation.fromNamespaceAndPath("renderblender", "eternal"),
                () -> CosmicRenderTypes.cosmicWorld("eternal", () -> getShader("ETERNAL_SHADER")),
                () -> CosmicRenderTypes.cosmicGui("eternal", () -> getShader("ETERNAL_SHADER")),
                RenderBlenderCompat::setupEternal);
        ShaderRegistry.registerShader(ResourceLocation.fromNamespaceAndPath("renderblender", "hell"),
                () -> CosmicRenderTypes.cosmicWorld("hell", () -> getShader("HELL_SHADER")),
                () -> CosmicRenderTypes.cosmicGui("hell", () -> getShader("HELL_SHADER")),
                RenderBlenderCompat::setupHell);
        ShaderRegistry.registerShader(ResourceLocation.fromNamespaceAndPath("renderblender", "hell_entity"),
                () -> CosmicRenderTypes.cosmicEntity("hell_entity", () -> getShader("HELL_SHADER")),
                () -> CosmicRenderTypes.cosmicEntity("hell_entity_gui", () -> getShader("HELL_SHADER")),
                RenderBlenderCompat::setupHell);
        ShaderRegistry.registerShader(ResourceLocation.fromNamespaceAndPath("renderblender", "unstable"),
                () -> CosmicRenderTypes.cosmicWorld("unstable", () -> getShader("UNSTABLE_SHADER")),
                () -> CosmicRenderTypes.cosmicGui("unstable", () -> getShader("UNSTABLE_SHADER")),
                RenderBlenderCompat::setupUnstable);
    }

    /**
     * Subclasses RenderType so that its static factories can use protected state shards such as
     * LIGHTMAP, NO_CULL and TRANSLUCENT_TRANSPARENCY.
     */
    private static class CosmicRenderTypes extends RenderType {

        private CosmicRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
        }

        private static final Map<ResourceLocation, RenderType> ARMOR_RENDER_TYPES = new HashMap<>();

        public static RenderType getCosmicArmorRenderType(ResourceLocation texture) {
            // computeIfAbsent builds each type once per texture. Every entry shares the name
            // mekanism_animation_injector_cosmic_armor but binds its own texture, without blur or
            // mipmaps, instead of the block atlas.
            return ARMOR_RENDER_TYPES.computeIfAbsent(texture, t -> {
                RenderType.CompositeState state = RenderType.CompositeState.builder()
                        .setShaderState(new RenderStateShard.ShaderStateShard(() -> RenderBlenderCompat.getShader("COSMIC_ARMOR_SHADER")))
                        .setDepthTestState(LEQUAL_DEPTH_TEST)
                        .setLightmapState(LIGHTMAP)
                        .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                        .setTextureState(new RenderStateShard.TextureStateShard(t, false, false))
                        .setCullState(NO_CULL)
                        .setWriteMaskState(COLOR_WRITE)
                        .createCompositeState(false);
                // Uses NEW_ENTITY vertices drawn as quads, a 256-byte starting buffer, no
                // crumbling, and sorting on upload to suit the translucent blend.
                return RenderType.create("mekanism_animation_injector_cosmic_armor", DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 256, false, true, state);
            });
        }

        /**
         * GUI types skip depth testing so the effect draws over earlier GUI content, while world
         * and entity types use less-or-equal depth testing.
         */
        private static RenderType cosmicGui(String name, Supplier<ShaderInstance> shader) {
            return cosmic(name + "_gui", shader, NO_DEPTH_TEST);
        }

        private static RenderType cosmicWorld(String name, Supplier<ShaderInstance> shader) {
            return cosmic(name + "_world", shader, LEQUAL_DEPTH_TEST);
        }

        private static RenderType cosmicEntity(String name, Supplier<ShaderInstance> shader) {
            return cosmic(name, shader, LEQUAL_DEPTH_TEST, DefaultVertexFormat.NEW_ENTITY);
        }

        private static RenderType cosmic(String name, Supplier<ShaderInstance> shader, RenderStateShard.DepthTestStateShard depthTest) {
            return cosmic(name, shader, depthTest, DefaultVertexFormat.BLOCK);
        }

        /**
         * All variants blend translucently, bind the mipped block atlas, disable culling and write
         * color but not depth. The name gets the mekanism_animation_injector_ prefix, so
         * cosmicWorld("hell") yields mekanism_animation_injector_hell_world.
         */
        private static RenderType cosmic(String name, Supplier<ShaderInstance> shader, RenderStateShard.DepthTestStateShard depthTest, VertexFormat format) {
            RenderType.CompositeState state = RenderType.CompositeState.builder()
                    .setShaderState(new RenderStateShard.ShaderStateShard(shader))
                    .setDepthTestState(depthTest)
                    .setLightmapState(LIGHTMAP)
                    .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                    .setTextureState(BLOCK_SHEET_MIPPED)
                    .setCullState(NO_CULL)
                    .setWriteMaskState(COLOR_WRITE)
                    .createCompositeState(false);
            return RenderType.create("mekanism_animation_injector_" + name, format, VertexFormat.Mode.QUADS, 256, false, true, state);
        }
    }
}
