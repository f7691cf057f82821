// Stand-in for Minecraft: the vertex layouts the callers name.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    // Position 12, colour 4, texture 8, light 4, normal 4 bytes.
    public static final VertexFormat BLOCK = new VertexFormat(32, false, true, true);
    // As BLOCK, with a 4-byte overlay.
    public static final VertexFormat NEW_ENTITY = new VertexFormat(36, true, true, true);
    public static final VertexFormat POSITION_COLOR = new VertexFormat(16, false, false, false);
}
