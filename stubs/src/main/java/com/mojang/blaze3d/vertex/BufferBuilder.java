// Stand-in for Minecraft: a vertex buffer that keeps each vertex it is given, so a run can read them.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();

    private Vertex last() {
        return vertices.get(vertices.size() - 1);
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices.add(new Vertex(x, y, z));
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        // Packed as one ARGB int for reading back; Minecraft's builder writes the colour as bytes
        // into its vertex buffer.
        last().color = alpha << 24 | red << 16 | green << 8 | blue;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        last().u = u;
        last().v = v;
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        last().overlay = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        last().light = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        last().normal = new float[]{x, y, z};
        return this;
    }

    // One vertex: position, ARGB colour, texture UV, packed overlay and light, normal (null when not set).
    public static final class Vertex {
        public final float x;
        public final float y;
        public final float z;
        public int color;
        public float u;
        public float v;
        public int overlay;
        public int light;
        public float[] normal;

        Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
