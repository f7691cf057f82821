// Stand-in for the Minecraft client: its user, level, atlases, buffers, camera, resource reloads and frames.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel level;
    public final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    private final User user;
    private final Camera camera = new Camera();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();

    public Minecraft(User user) {
        this.user = user;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }

    public Camera getCamera() {
        return camera;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    /**
     * Every name gets a new sprite here; Minecraft's atlas gives its missing sprite for a name it
     * did not stitch.
     */
    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation location) {
        return atlases.computeIfAbsent(location, id -> new TextureAtlas());
    }

    /**
     * Runs each listener at once in list order, unlike Minecraft's asynchronous reload.
     */
    public void reloadResourcePacks(List<Path> packs) {
        ResourceManager resourceManager = new ResourceManager(packs);
        reloadListeners.forEach(listener -> listener.reload(resourceManager));
    }

    // Renders one frame of the level: here only the hook that mods draw in after the level.
    public void renderFrame() {
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, new PoseStack(), camera));
    }
}
