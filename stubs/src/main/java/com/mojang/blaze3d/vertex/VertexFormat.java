// Stand-in for Minecraft: a vertex layout, reduced to the elements that callers ask about.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final int vertexSize;
    private final boolean overlay;
    private final boolean light;
    private final boolean normal;

    public VertexFormat(int vertexSize, boolean overlay, boolean light, boolean normal) {
        this.vertexSize = vertexSize;
        this.overlay = overlay;
        this.light = light;
        this.normal = normal;
    }

    public boolean hasUV(int index) {
        // Index 0 is reported present for every layout here, POSITION_COLOR included, though
        // Minecraft's POSITION_COLOR has no texture element.
        return index == 0 || (index == 1 ? overlay : index == 2 && light);
    }

    public boolean hasNormal() {
        return normal;
    }

    public int getVertexSize() {
        return vertexSize;
    }

    public enum Mode {
        QUADS
    }
}
