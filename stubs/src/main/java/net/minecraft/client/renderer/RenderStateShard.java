// Stand-in for Minecraft: one piece of render state, set up before a batch is drawn and cleared after.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

public abstract class RenderStateShard {
    protected static final DepthTestStateShard NO_DEPTH_TEST = new DepthTestStateShard("always");
    protected static final DepthTestStateShard LEQUAL_DEPTH_TEST = new DepthTestStateShard("lequal");
    /**
     * The lightmap, cull and write-mask shards, and the texture and depth-test shards below,
     * change no state here, unlike Minecraft's.
     */
    protected static final RenderStateShard LIGHTMAP = new RenderStateShard("lightmap", () -> {}, () -> {}) {};
    /**
     * Only toggles blending; Minecraft also sets and resets the blend function.
     */
    protected static final RenderStateShard TRANSLUCENT_TRANSPARENCY =
            new RenderStateShard("translucent_transparency", RenderSystem::enableBlend, RenderSystem::disableBlend) {};
    protected static final TextureStateShard BLOCK_SHEET_MIPPED = new TextureStateShard(InventoryMenu.BLOCK_ATLAS, false, true);
    protected static final RenderStateShard NO_CULL = new RenderStateShard("no_cull", () -> {}, () -> {}) {};
    protected static final RenderStateShard COLOR_WRITE = new RenderStateShard("color_write", () -> {}, () -> {}) {};

    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void setupRenderState() {
        setupState.run();
    }

    public void clearRenderState() {
        clearState.run();
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> RenderSystem.setShader(shader), () -> {});
        }
    }

    public static class TextureStateShard extends RenderStateShard {
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture[" + texture + "]", () -> {}, () -> {});
        }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String function) {
            super("depth_test[" + function + "]", () -> {}, () -> {});
        }
    }
}
