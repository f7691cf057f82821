// Stand-in for Minecraft: an atlas that places each sprite asked for in the next free cell of a 32 by 32 grid.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas implements Function<ResourceLocation, TextureAtlasSprite> {
    private static final int CELLS = 32;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();

    @Override
    public TextureAtlasSprite apply(ResourceLocation name) {
        // Unknown names get a cell here; Minecraft gives its missing sprite.
        return sprites.computeIfAbsent(name, id -> {
            int index = sprites.size();
            float u0 = (float) (index % CELLS) / CELLS;
            float v0 = (float) (index / CELLS) / CELLS;
            return new TextureAtlasSprite(id, u0, u0 + 1.0F / CELLS, v0, v0 + 1.0F / CELLS);
        });
    }
}
