/*
 * Keeps three maps keyed by the same id: memoized world render type suppliers, memoized GUI render
 * type suppliers, and setup runnables that set shader uniforms. Callers register a type and fetch
 * its supplier with getShader or getGuiShader. Before drawing, they pass that supplier, or the
 * type it returned, to setupShader, which finds the id by reference and runs its setup.
 * chunkRenderTypes and chunkBufferLayers add the world types to a list of chunk layers, and
 * drawShaderQuad draws a flat GUI rectangle, flushing batches around it so the setup applies to
 * that draw.
 */
package FentaRen.mekanism_animation_injector.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

import org.joml.Matrix4f;

public class ShaderRegistry {

    /**
     * Block-atlas sprite whose full UV rectangle drawShaderQuad uses when no UVs are given.
     */
    private static final ResourceLocation DEFAULT_MASK = ResourceLocation.fromNamespaceAndPath("minecraft", "block/white_concrete");
    /**
     * Values are memoize wrappers, not the suppliers passed in. setupShader(Supplier) matches only
     * these wrappers, so it needs a supplier obtained from getShader or getGuiShader.
     */
    private static final Map<ResourceLocation, Supplier<RenderType>> SHADERS = new HashMap<>();
    private static final Map<ResourceLocation, Supplier<RenderType>> GUI_SHADERS = new HashMap<>();
    private static final Map<ResourceLocation, Runnable> SHADER_SETUPS = new HashMap<>();

    public static void registerShader(ResourceLocation id, Supplier<RenderType> renderType) {
        registerShader(id, renderType, () -> {
        });
    }

    public static void registerShader(ResourceLocation id, Supplier<RenderType> renderType, Runnable setup) {
        registerShader(id, renderType, renderType, setup);
    }

    /**
     * A second registration under the same id replaces all three entries. When the world and GUI
     * suppliers are the same object, each is wrapped separately, so world and GUI lookups each
     * cache their own result.
     */
    public static void registerShader(ResourceLocation id, Supplier<RenderType> renderType, Supplier<RenderType> guiRenderType, Runnable setup) {
        SHADERS.put(id, memoize(renderType));
        GUI_SHADERS.put(id, memoize(guiRenderType));
        SHADER_SETUPS.put(id, setup);
    }

    public static void registerShaderInstance(ResourceLocation id, Supplier<ShaderInstance> shader) {
        registerShaderInstance(id, shader, () -> {
        });
    }

    public static void registerShaderInstance(ResourceLocation id, Supplier<ShaderInstance> shader, Runnable setup) {
        registerShaderInstance(id, shader, shader, setup);
    }

    /**
     * Type names come from the id with ':' swapped for '_', so renderblender:cosmic becomes
     * mekanism_animation_injector_renderblender_cosmic_world and the matching _gui name.
     */
    public static void registerShaderInstance(ResourceLocation id, Supplier<ShaderInstance> shader, Supplier<ShaderInstance> guiShader, Runnable setup) {
        registerShader(id,
                () -> ShaderRenderTypes.world(id.toString().replace(':', '_'), shader),
                () -> ShaderRenderTypes.gui(id.toString().replace(':', '_'), guiShader),
                setup);
    }

    /**
     * Returns null for an unregistered id.
     */
    public static Supplier<RenderType> getShader(ResourceLocation id) {
        return SHADERS.get(id);
    }

    public static Supplier<RenderType> getGuiShader(ResourceLocation id) {
        // Every registration fills GUI_SHADERS, so the world fallback matters only for ids missing
        // there; an unknown id yields null.
        return GUI_SHADERS.getOrDefault(id, SHADERS.get(id));
    }

    /**
     * Searches world entries first and then GUI entries, comparing by reference; an unknown
     * supplier runs nothing.
     */
    public static void setupShader(Supplier<RenderType> shaderSupplier) {
        ResourceLocation currentId = shaderId(shaderSupplier, SHADERS);
        if (currentId == null) {
            currentId = shaderId(shaderSupplier, GUI_SHADERS);
        }
        if (currentId != null && SHADER_SETUPS.containsKey(currentId)) {
            SHADER_SETUPS.get(currentId).run();
        }
    }

    /**
     * Works like the supplier overload, but calls get() on each entry it scans, which can build
     * and cache render types that had not been created yet.
     */
    public static void setupShader(RenderType renderType) {
        ResourceLocation currentId = shaderId(renderType, SHADERS);
        if (currentId == null) {
            currentId = shaderId(renderType, GUI_SHADERS);
        }
        if (currentId != null && SHADER_SETUPS.containsKey(currentId)) {
            SHADER_SETUPS.get(currentId).run();
        }
    }

    /**
     * Uses the same reference scan as setupShader(RenderType), so it can also build types as a
     * side effect.
     */
    public static boolean isShaderRenderType(RenderType renderType) {
        return shaderId(renderType, SHADERS) != null || shaderId(renderType, GUI_SHADERS) != null;
    }

    /**
     * Collects only world types, in HashMap iteration order rather than registration order, and
     * skips null results and duplicates.
     */
    public static List<RenderType> chunkRenderTypes() {
        List<RenderType> types = new ArrayList<>();
        for (Supplier<RenderType> supplier : SHADERS.values()) {
            RenderType renderType = supplier.get();
            if (renderType != null && !types.contains(renderType)) {
                types.add(renderType);
            }
        }
        return types;
    }

    /**
     * Returns a new list and leaves original as it is; for example, [solid, cutout] with one
     * registered type X gives [solid, cutout, X].
     */
    public static List<RenderType> chunkBufferLayers(List<RenderType> original) {
        List<RenderType> types = new ArrayList<>(original);
        for (RenderType renderType : chunkRenderTypes()) {
            if (!types.contains(renderType)) {
                types.add(renderType);
            }
        }
        return types;
    }

    public static ResourceLocation defaultMask() {
        return DEFAULT_MASK;
    }

    private static ResourceLocation shaderId(Supplier<RenderType> shaderSupplier, Map<ResourceLocation, Supplier<RenderType>> shaders) {
        for (Map.Entry<ResourceLocation, Supplier<RenderType>> entry : shaders.entrySet()) {
            if (entry.getValue() == shaderSupplier) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static ResourceLocation shaderId(RenderType renderType, Map<ResourceLocation, Supplier<RenderType>> shaders) {
        for (Map.Entry<ResourceLocation, Supplier<RenderType>> entry : shaders.entrySet()) {
            if (entry.getValue().get() == renderType) {
                return entry.getKey();
            }
        }
        return null;
    }

    // Caches the first non-null value; a null result is retried on the next call.
    private static <T> Supplier<T> memoize(Supplier<T> supplier) {
        return new Supplier<>() {
            private T value;

            @Override
            public T get() {
                if (value == null) {
                    value = supplier.get();
                }
                return value;
            }
        };
    }

    /**
     * Covers the whole white_concrete sprite. The overload below takes its UVs in the order u0,
     * u1, v0, v1.
     */
    public static void drawShaderQuad(GuiGraphics guiGraphics, Matrix4f pose, int x, int y, int width, int height, float z, Supplier<RenderType> shaderSupplier) {
        TextureAtlasSprite sprite = Minecraft.getInstance()
                .getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
                .apply(DEFAULT_MASK);
        drawShaderQuad(guiGraphics, pose, x, y, width, height, z, sprite.getU0(), sprite.getU1(), sprite.getV0(), sprite.getV1(), shaderSupplier);
    }

    public static void drawShaderQuad(GuiGraphics guiGraphics, Matrix4f pose, int x, int y, int width, int height, float z, float u0, float u1, float v0, float v1, Supplier<RenderType> shaderSupplier) {
        // When the supplier yields null, nothing is drawn and the setup is not run either.
        RenderType renderType = shaderSupplier.get();
        if (renderType == null) {
            return;
        }

        // Flushing pending GUI geometry first draws it before setupShader changes any uniforms.
        guiGraphics.bufferSource().endBatch();
        setupShader(shaderSupplier);
        MultiBufferSource.BufferSource bufferSource = guiGraphics.bufferSource();
        VertexConsumer builder = bufferSource.getBuffer(renderType);
        var format = renderType.format();
        // UV2 holds the lightmap coordinate; light and normal are written only when the type's
        // format has them.
        boolean hasLight = format.hasUV(2);
        boolean hasNormal = format.hasNormal();
        // Full block and sky light.
        int light = 0xf000f0;

        // Corners go bottom-left, bottom-right, top-right, top-left in GUI space, where y grows
        // downward, with v1 on the bottom edge at y + height.
        addQuadVertex(builder, pose, x, y + height, z, u0, v1, light, hasLight, hasNormal);
        addQuadVertex(builder, pose, x + width, y + height, z, u1, v1, light, hasLight, hasNormal);
        addQuadVertex(builder, pose, x + width, y, z, u1, v0, light, hasLight, hasNormal);
        addQuadVertex(builder, pose, x, y, z, u0, v0, light, hasLight, hasNormal);

        // Drawing this type at once keeps the uniforms set above in force for this quad.
        guiGraphics.bufferSource().endBatch(renderType);
    }

    private static void addQuadVertex(VertexConsumer builder, Matrix4f pose, float x, float y, float z, float u, float v, int light, boolean hasLight, boolean hasNormal) {
        // Every corner gets opaque white color and, when the format has them, full light and the
        // normal (0, 0, 1).
        builder.addVertex(pose, x, y, z).setColor(255, 255, 255, 255).setUv(u, v);
        if (hasLight) {
            builder.setLight(light);
        }
        if (hasNormal) {
            builder.setNormal(0.0F, 0.0F, 1.0F);
        }
    }

    /**
     * Builds the same state as RenderBlenderCompat's cosmic types: translucent blending, the
     * mipped block atlas, no culling, color writes only, and BLOCK vertices as quads. GUI variants
     * drop depth testing and world variants use less-or-equal.
     */
    private static class ShaderRenderTypes extends RenderType {

        private ShaderRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
        }

        private static RenderType gui(String name, Supplier<ShaderInstance> shader) {
            return createType(name + "_gui", shader, NO_DEPTH_TEST);
        }

        private static RenderType world(String name, Supplier<ShaderInstance> shader) {
            return createType(name + "_world", shader, LEQUAL_DEPTH_TEST);
        }

        private static RenderType createType(String name, Supplier<ShaderInstance> shader, RenderStateShard.DepthTestStateShard depthTest) {
            RenderType.CompositeState state = RenderType.CompositeState.builder()
                    .setShaderState(new RenderStateShard.ShaderStateShard(shader))
                    .setDepthTestState(depthTest)
                    .setLightmapState(LIGHTMAP)
                    .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                    .setTextureState(BLOCK_SHEET_MIPPED)
                    .setCullState(NO_CULL)
                    .setWriteMaskState(COLOR_WRITE)
                    .createCompositeState(false);
            return RenderType.create("mekanism_animation_injector_" + name, DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, 256, false, true, state);
        }
    }
}
