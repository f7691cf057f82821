// Stand-in for Minecraft: GUI drawing that keeps, in order, what it drew and the batches ended on its buffers.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /**
     * Each call appends a record here instead of drawing; batches ended on the buffer source land
     * in the same list, so their order against fills and blits shows.
     */
    public final List<Object> drawn = new ArrayList<>();
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource(drawn);
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    public void setColor(float red, float green, float blue, float alpha) {
        RenderSystem.setShaderColor(red, green, blue, alpha);
        drawn.add(new Color(red, green, blue, alpha));
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        drawn.add(new Blit(texture, x, y, u, v, width, height, textureWidth, textureHeight, RenderSystem.isBlendEnabled()));
    }

    public void fill(RenderType renderType, int minX, int minY, int maxX, int maxY, int color) {
        drawn.add(new Fill(renderType, minX, minY, maxX, maxY, color));
    }

    public record Color(float red, float green, float blue, float alpha) {
    }

    public record Blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight,
                       boolean blend) {
    }

    public record Fill(RenderType renderType, int minX, int minY, int maxX, int maxY, int color) {
    }
}
