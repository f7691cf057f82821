// Stand-in for Minecraft's vertex consumer, with NeoForge's baked-quad helpers.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Vec3i;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setUv1(int u, int v);

    VertexConsumer setUv2(int u, int v);

    VertexConsumer setNormal(float x, float y, float z);

    // A whole vertex, as models emit them: each element is set on this consumer.
    default void addVertex(float x, float y, float z, int color, float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {
        addVertex(x, y, z);
        setColor(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, color >>> 24);
        setUv(u, v);
        setOverlay(overlay);
        setLight(light);
        setNormal(normalX, normalY, normalZ);
    }

    default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        Vector3f position = pose.transformPosition(x, y, z, new Vector3f());
        return addVertex(position.x(), position.y(), position.z());
    }

    default VertexConsumer setColor(float red, float green, float blue, float alpha) {
        return setColor((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    default VertexConsumer setLight(int light) {
        return setUv2(light & 0xFFFF, light >> 16 & 0xFFFF);
    }

    default VertexConsumer setOverlay(int overlay) {
        return setUv1(overlay & 0xFFFF, overlay >> 16 & 0xFFFF);
    }

    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, float alpha, int light, int overlay) {
        putBulkData(pose, quad, new float[]{1.0F, 1.0F, 1.0F, 1.0F}, red, green, blue, alpha, new int[]{light, light, light, light}, overlay, false);
    }

    // Reads the quad's BLOCK-format vertices, eight ints each, and emits them through the pose.
    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float[] brightness, float red, float green, float blue, float alpha, int[] light, int overlay, boolean readExistingColor) {
        int[] vertices = quad.getVertices();
        Vec3i face = quad.getDirection().getNormal();
        // Every vertex gets the face normal here, while NeoForge's version replaces it with a
        // normal baked into the vertex when one is present.
        Vector3f normal = pose.normal().transform(new Vector3f(face.getX(), face.getY(), face.getZ()));
        for (int i = 0; i < vertices.length / 8; i++) {
            int offset = i * 8;
            // When existing colour is read, its alpha also scales the given alpha here. Minecraft
            // uses the given alpha alone and reads only the red, green and blue of the vertex.
            int color = readExistingColor ? vertices[offset + 3] : -1;
            addVertex(pose.pose(), Float.intBitsToFloat(vertices[offset]), Float.intBitsToFloat(vertices[offset + 1]), Float.intBitsToFloat(vertices[offset + 2]))
                    .setColor(brightness[i] * red * (color & 0xFF) / 255.0F, brightness[i] * green * (color >> 8 & 0xFF) / 255.0F,
                            brightness[i] * blue * (color >> 16 & 0xFF) / 255.0F, alpha * (color >>> 24) / 255.0F)
                    .setUv(Float.intBitsToFloat(vertices[offset + 4]), Float.intBitsToFloat(vertices[offset + 5]))
                    .setOverlay(overlay)
                    .setLight(maxLight(light[i], vertices[offset + 6]))
                    .setNormal(normal.x(), normal.y(), normal.z());
        }
    }

    // Combines the light baked into a BLOCK-format vertex (bytes 24 to 27) with the given light, per channel.
    default int applyBakedLighting(int packedLight, ByteBuffer data) {
        return maxLight(packedLight, data.getInt(24));
    }

    private static int maxLight(int light, int baked) {
        return Math.max(light & 0xFFFF, baked & 0xFFFF) | Math.max(light >>> 16, baked >>> 16) << 16;
    }

    // Uses the normal baked into a BLOCK-format vertex (bytes 28 to 30) when it has one.
    default void applyBakedNormals(Vector3f generated, ByteBuffer data, Matrix3f normalTransform) {
        byte x = data.get(28);
        byte y = data.get(29);
        byte z = data.get(30);
        if (x != 0 || y != 0 || z != 0) {
            generated.set(x / 127.0F, y / 127.0F, z / 127.0F);
            normalTransform.transform(generated);
        }
    }
}
