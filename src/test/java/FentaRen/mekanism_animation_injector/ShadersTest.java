/*
 * Checks ShaderRegistry and its two bridges, KubeJSShaderBridge and RenderBlenderCompat. The
 * registry maps each id to a cached world render type and a GUI render type, with an optional
 * setup callback. It recognises those render types, adds them to the chunk buffer layers and draws
 * GUI quads with them. The KubeJS bridge registers by class and member names and only resolves
 * them when the type is requested. Each test boots the host first, so the RenderBlender shaders
 * registered at client setup are present.
 */
package FentaRen.mekanism_animation_injector;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import FentaRen.mekanism_animation_injector.client.KubeJSShaderBridge;
import FentaRen.mekanism_animation_injector.client.RenderBlenderCompat;
import FentaRen.mekanism_animation_injector.client.ShaderRegistry;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;

import committee.nova.mods.renderblender.client.shader.RBShaders;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShadersTest {
    @BeforeEach
    void boot() throws Exception {
        TestHost.boot();
    }

    private static ResourceLocation rl(String id) {
        return ResourceLocation.parse(id);
    }

    /**
     * The quad under test must be the last entry recorded: a batch of exactly four vertices in the
     * expected render type.
     */
    private static BufferBuilder.Vertex firstVertex(GuiGraphics graphics, RenderType renderType) {
        MultiBufferSource.Batch batch = (MultiBufferSource.Batch) graphics.drawn.get(graphics.drawn.size() - 1);
        assertSame(renderType, batch.renderType());
        assertEquals(4, batch.vertices().size());
        return batch.vertices().get(0);
    }

    @Test
    void theRegistryKeepsOneWorldAndOneGuiTypePerIdAndRunsItsSetup() {
        ShaderInstance instance = new ShaderInstance("test:registry");
        // An instance-only registration yields a cached world type with lequal depth testing and a
        // GUI type that always passes the depth test.
        ShaderRegistry.registerShaderInstance(rl("test:registry"), () -> instance);
        Supplier<RenderType> world = ShaderRegistry.getShader(rl("test:registry"));
        RenderType type = world.get();
        assertSame(type, world.get());
        assertTrue(type.toString().contains("depth_test[lequal]"), type.toString());
        assertTrue(ShaderRegistry.getGuiShader(rl("test:registry")).get().toString().contains("depth_test[always]"));
        assertTrue(ShaderRegistry.isShaderRenderType(type));
        // Armor render types from RenderBlenderCompat do not count as shader types unless an id
        // registered them.
        assertFalse(ShaderRegistry.isShaderRenderType(RenderBlenderCompat.getCosmicArmorRenderType(rl("test:unregistered"))));

        AtomicInteger setups = new AtomicInteger();
        // Registering the same id again replaces the earlier supplier, and the old render type
        // stops being recognised.
        ShaderRegistry.registerShader(rl("test:registry"), RenderType::guiOverlay, setups::incrementAndGet);
        assertNotSame(world, ShaderRegistry.getShader(rl("test:registry")));
        assertFalse(ShaderRegistry.isShaderRenderType(type));
        // setupShader accepts a supplier and runs the setup callback, making the first count.
        ShaderRegistry.setupShader(ShaderRegistry.getGuiShader(rl("test:registry")));
        RenderType armor = RenderBlenderCompat.getCosmicArmorRenderType(rl("test:registry_type"));
        ShaderRegistry.registerShader(rl("test:by_type"), () -> armor, setups::incrementAndGet);
        // It also accepts a bare render type registered by supplier, making the second count.
        ShaderRegistry.setupShader(armor);
        assertEquals(2, setups.get());
        ShaderRegistry.registerShader(rl("test:same"), RenderType::guiOverlay);

        List<RenderType> original = new ArrayList<>(List.of(Sheets.translucentCullBlockSheet()));
        // Returns a new list and leaves the input unchanged. The stock layer stays first, and
        // guiOverlay appears once even though two ids map to it.
        List<RenderType> layers = ShaderRegistry.chunkBufferLayers(original);
        assertEquals(List.of(Sheets.translucentCullBlockSheet()), original);
        assertSame(Sheets.translucentCullBlockSheet(), layers.get(0));
        assertTrue(layers.contains(RenderType.guiOverlay()));
        assertEquals(layers.size(), new HashSet<>(layers).size());

        GuiGraphics graphics = new GuiGraphics();
        // A 10 × 20 quad at (1, 2) and depth 5 starts at its bottom-left corner, (1, 22, 5).
        // Drawing runs the setup a third time.
        ShaderRegistry.drawShaderQuad(graphics, new Matrix4f(), 1, 2, 10, 20, 5, ShaderRegistry.getShader(rl("test:registry")));
        BufferBuilder.Vertex corner = firstVertex(graphics, RenderType.guiOverlay());
        assertEquals(List.of(1F, 22F, 5F), List.of(corner.x, corner.y, corner.z));
        // guiOverlay carries no normal, so none is written.
        assertNull(corner.normal);
        assertEquals(3, setups.get());

        ShaderRegistry.drawShaderQuad(graphics, new Matrix4f(), 1, 2, 10, 20, 5, ShaderRegistry.getGuiShader(rl("renderblender:cosmic")));
        corner = firstVertex(graphics, ShaderRegistry.getGuiShader(rl("renderblender:cosmic")).get());
        TextureAtlasSprite mask = Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(ShaderRegistry.defaultMask());
        // A cosmic GUI quad is textured with the default mask, with u0 and v1 at its first corner.
        // It gets full light and a normal facing +z.
        assertEquals(List.of(mask.getU0(), mask.getV1()), List.of(corner.u, corner.v));
        assertEquals(0xF000F0, corner.light);
        assertArrayEquals(new float[]{0, 0, 1}, corner.normal);
    }

    @Test
    void kubeJsRegistersShadersByClassAndMemberName() {
        // The shader comes from a static field and the setup from a static method, both named by
        // class and member.
        KubeJSShaderBridge.registerShaderInstance("test:kube", RBShaders.class.getName(), "COSMIC_SHADER", RenderBlenderCompat.class.getName(), "setupCosmic");
        // The scale is cleared first so the 18 read below can only come from the setup call.
        RBShaders.cosmicExternalScale.set(0);
        RenderType type = ShaderRegistry.getShader(rl("test:kube")).get();
        ShaderRegistry.setupShader(type);
        assertArrayEquals(new float[]{18}, RBShaders.cosmicExternalScale.values());
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        buffers.getBuffer(type).addVertex(0, 0, 0);
        buffers.endBatch();
        // Drawing with the type binds the shader taken from the named field.
        assertSame(RBShaders.COSMIC_SHADER, RenderSystem.getShader());

        // Names a world type member and a GUI type member with no setup; each is expected to
        // resolve to that exact object.
        KubeJSShaderBridge.registerRenderType("test:kube_type", Sheets.class.getName(), "translucentCullBlockSheet", RenderType.class.getName(),
                "guiOverlay", null, null);
        assertSame(Sheets.translucentCullBlockSheet(), ShaderRegistry.getShader(rl("test:kube_type")).get());
        assertSame(RenderType.guiOverlay(), ShaderRegistry.getGuiShader(rl("test:kube_type")).get());

        KubeJSShaderBridge.registerRenderType("test:missing_class", "no.such.Shaders", "type");
        KubeJSShaderBridge.registerRenderType("test:missing_member", Sheets.class.getName(), "noSuchType");
        // Bad class or member names are accepted at registration and only fail, with
        // IllegalArgumentException, when the type is requested.
        assertThrows(IllegalArgumentException.class, () -> ShaderRegistry.getShader(rl("test:missing_class")).get());
        assertThrows(IllegalArgumentException.class, () -> ShaderRegistry.getShader(rl("test:missing_member")).get());
        // A broken entry fails every lookup by render type, so the registry is left valid for the other tests.
        ShaderRegistry.registerShader(rl("test:missing_class"), RenderType::guiOverlay);
        ShaderRegistry.registerShader(rl("test:missing_member"), RenderType::guiOverlay);
    }

    @Test
    void renderBlenderShadersAreRegisteredAtClientSetupAndWriteTheirUniforms() {
        // All six RenderBlender ids are registered at client setup.
        for (String name : List.of("cosmic", "cosmic_entity", "eternal", "hell", "hell_entity", "unstable")) {
            assertNotNull(ShaderRegistry.getShader(rl("renderblender:" + name)), name);
        }
        // With the render start moved 5000 ms back, the time uniform is expected to read about
        // 2.5, within 0.1.
        RBShaders.renderTime = System.currentTimeMillis() - 5000;
        ShaderRegistry.setupShader(ShaderRegistry.getShader(rl("renderblender:cosmic")));
        assertEquals(2.5F, RBShaders.cosmicTime.values()[0], 0.1F);
        assertArrayEquals(new float[]{0}, RBShaders.cosmicYaw.values());
        assertArrayEquals(new float[]{0}, RBShaders.cosmicPitch.values());
        assertArrayEquals(new float[]{18}, RBShaders.cosmicExternalScale.values());
        assertArrayEquals(new float[]{1}, RBShaders.cosmicOpacity.values());
        float[] uvs = RBShaders.cosmicUVs.values();
        // 10 sprites × 4 floats (u0, v0, u1, v1). The last four belong to cosmic_9.
        assertEquals(40, uvs.length);
        TextureAtlasSprite last = Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(rl("renderblender:misc/cosmic_9"));
        assertArrayEquals(new float[]{last.getU0(), last.getV0(), last.getU1(), last.getV1()}, java.util.Arrays.copyOfRange(uvs, 36, 40));
        ShaderRegistry.setupShader(ShaderRegistry.getShader(rl("renderblender:eternal")));
        ShaderRegistry.setupShader(ShaderRegistry.getShader(rl("renderblender:hell_entity")));
        ShaderRegistry.setupShader(ShaderRegistry.getShader(rl("renderblender:unstable")));
        for (var scale : List.of(RBShaders.eternalExternalScale, RBShaders.hellExternalScale, RBShaders.unstableExternalScale)) {
            // The eternal, hell and unstable setups each write an external scale of 100, where
            // cosmic writes 18.
            assertArrayEquals(new float[]{100}, scale.values());
        }
        RenderType armor = RenderBlenderCompat.getCosmicArmorRenderType(rl("test:armor_a"));
        // Armor render types are cached per id: the same id returns the same object and a
        // different id a different one.
        assertSame(armor, RenderBlenderCompat.getCosmicArmorRenderType(rl("test:armor_a")));
        assertNotSame(armor, RenderBlenderCompat.getCosmicArmorRenderType(rl("test:armor_b")));
    }
}
