/*
 * Wraps another vertex consumer and passes all vertex data to it unchanged except texture
 * coordinates, which are moved into the area of a mask sprite. Direct setUv calls treat their
 * values as a 0 to 1 position inside the mask. putBulkData decodes each baked quad vertex, turns
 * its UV into a fraction of the quad's own sprite through maskU and maskV, and writes the result
 * straight to the delegate so it is remapped only once.
 */
package FentaRen.mekanism_animation_injector.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Vec3i;

import org.joml.Vector3f;
import org.joml.Vector4f;
import org.lwjgl.system.MemoryStack;

public class MaskingVertexConsumer implements VertexConsumer {

    private final VertexConsumer delegate;
    /**
     * Atlas sprite whose U0..U1 and V0..V1 range receives the UVs from both setUv and putBulkData.
     */
    private final TextureAtlasSprite mask;

    public MaskingVertexConsumer(VertexConsumer delegate, TextureAtlasSprite mask) {
        this.delegate = delegate;
        this.mask = mask;
    }

    /**
     * Each override returns the delegate's result, so later calls in the same chain go straight to
     * the delegate, and a chained setUv there is not remapped.
     */
    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        return delegate.addVertex(x, y, z);
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        return delegate.setColor(red, green, blue, alpha);
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        // Incoming u and v are read as a 0 to 1 position within the mask, not as atlas coordinates.
        return delegate.setUv(mask.getU(u), mask.getV(v));
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        return delegate.setUv1(u, v);
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        return delegate.setUv2(u, v);
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        return delegate.setNormal(x, y, z);
    }

    // Emits the quad's vertices with UVs remapped from the quad's own sprite onto the mask sprite.
    public void putBulkData(PoseStack.Pose pose, BakedQuad quad, float[] brightness, float red, float green, float blue, float alpha, int[] light, int overlay, boolean readExistingColor) {
        // Only the first four brightness and light entries are read, one per corner, so both
        // arrays need at least four elements and the quad can have at most four vertices.
        float[] quadBrightness = {brightness[0], brightness[1], brightness[2], brightness[3]};
        int[] quadLight = {light[0], light[1], light[2], light[3]};
        int[] vertices = quad.getVertices();
        Vec3i normal = quad.getDirection().getNormal();
        Vector3f transformedNormal = pose.normal().transform(new Vector3f(normal.getX(), normal.getY(), normal.getZ()));
        // Each vertex is 8 ints, which is the 32-byte BLOCK layout: position floats at bytes 0, 4
        // and 8, color bytes 12 to 15, and UV floats at 16 and 20.
        int vertexSize = 8;
        int vertexCount = vertices.length / vertexSize;
        try (MemoryStack memoryStack = MemoryStack.stackPush()) {
            // Holds one vertex of scratch space on the thread's LWJGL stack, freed when the try
            // block closes; the IntBuffer view writes into the same bytes that getFloat and get
            // then read.
            ByteBuffer byteBuffer = memoryStack.malloc(DefaultVertexFormat.BLOCK.getVertexSize());
            IntBuffer intBuffer = byteBuffer.asIntBuffer();
            for (int i = 0; i < vertexCount; ++i) {
                intBuffer.clear();
                intBuffer.put(vertices, i * vertexSize, vertexSize);
                float x = byteBuffer.getFloat(0);
                float y = byteBuffer.getFloat(4);
                float z = byteBuffer.getFloat(8);
                float vertexRed;
                float vertexGreen;
                float vertexBlue;
                if (readExistingColor) {
                    // The & 255 turns the signed byte into 0 to 255. For a color byte of 128,
                    // brightness 0.8 and red 1.0, this gives about 0.502 * 0.8 = 0.40.
                    vertexRed = ((byteBuffer.get(12) & 255) / 255.0f) * quadBrightness[i] * red;
                    vertexGreen = ((byteBuffer.get(13) & 255) / 255.0f) * quadBrightness[i] * green;
                    vertexBlue = ((byteBuffer.get(14) & 255) / 255.0f) * quadBrightness[i] * blue;
                } else {
                    vertexRed = quadBrightness[i] * red;
                    vertexGreen = quadBrightness[i] * green;
                    vertexBlue = quadBrightness[i] * blue;
                }
                int vertexLight = applyBakedLighting(quadLight[i], byteBuffer);
                // The stored UVs lie in the quad's own sprite, not the mask, and are moved onto
                // the mask here.
                float u = maskU(quad.getSprite(), byteBuffer.getFloat(16));
                float v = maskV(quad.getSprite(), byteBuffer.getFloat(20));
                Vector4f position = pose.pose().transform(new Vector4f(x, y, z, 1.0f));
                applyBakedNormals(transformedNormal, byteBuffer, pose.normal());
                float vertexAlpha = readExistingColor ? alpha * (byteBuffer.get(15) & 255) / 255.0f : alpha;
                // Writes to the delegate rather than to this wrapper, because going through setUv
                // would map the already masked UVs a second time.
                this.delegate.addVertex(position.x(), position.y(), position.z()).setColor(vertexRed, vertexGreen, vertexBlue, vertexAlpha).setUv(u, v).setOverlay(overlay).setLight(vertexLight).setNormal(transformedNormal.x(), transformedNormal.y(), transformedNormal.z());
            }
        }
    }

    /**
     * Takes the position inside the quad's own sprite as a 0 to 1 fraction, clamps it, and places
     * it in the mask. For example, U0 0.25, U1 0.5 and u 0.375 give a ratio of 0.5, so the call is
     * mask.getU(0.5).
     */
    private float maskU(TextureAtlasSprite source, float u) {
        float ratio = (u - source.getU0()) / (source.getU1() - source.getU0());
        return mask.getU(Math.max(0.0f, Math.min(1.0f, ratio)));
    }

    /**
     * Same as maskU for the V axis; positions outside the source sprite are clamped to the mask's
     * top or bottom edge.
     */
    private float maskV(TextureAtlasSprite source, float v) {
        float ratio = (v - source.getV0()) / (source.getV1() - source.getV0());
        return mask.getV(Math.max(0.0f, Math.min(1.0f, ratio)));
    }
}
