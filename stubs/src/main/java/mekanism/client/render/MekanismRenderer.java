// Stand-in for Mekanism: rendering helpers; renderObject emits a cuboid's faces, four vertices each.
package mekanism.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

import org.joml.Matrix4f;

public class MekanismRenderer {
    // Per face in Direction order, its four corners counter-clockwise from outside: 1 picks the max of x, y, z.
    private static final String[] CORNERS = {"000100101001", "010011111110", "100000010110", "001101111011", "000001011010", "101100110111"};

    public static void resetColor(GuiGraphics guiGraphics) {
        guiGraphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    public static int getColorARGB(FluidStack fluid) {
        return IClientFluidTypeExtensions.of(fluid.getFluid().getFluidType()).getTintColor();
    }

    // The tint does not fade with the scale here.
    public static int getColorARGB(FluidStack fluid, float fluidScale) {
        return getColorARGB(fluid);
    }

    // Fluids here give off no light of their own, so the light is the world's.
    public static int calculateGlowLight(int light, FluidStack fluid) {
        return light;
    }

    public static TextureAtlasSprite getSprite(ResourceLocation texture) {
        return Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(texture);
    }

    /**
     * Ignores the camera and position, and stretches the whole sprite once over each face, whereas
     * Mekanism's cuboid renderer repeats the sprite once per block.
     */
    public static void renderObject(Model3D model, PoseStack matrix, VertexConsumer buffer, int argb, int light, int overlay,
                                    RenderResizableCuboid.FaceDisplay faceDisplay, Camera camera, BlockPos pos) {
        Matrix4f pose = matrix.last().pose();
        float[] x = {model.minX, model.maxX};
        float[] y = {model.minY, model.maxY};
        float[] z = {model.minZ, model.maxZ};
        float[] u = {model.sprite.getU0(), model.sprite.getU1(), model.sprite.getU1(), model.sprite.getU0()};
        float[] v = {model.sprite.getV1(), model.sprite.getV1(), model.sprite.getV0(), model.sprite.getV0()};
        for (Direction direction : Direction.values()) {
            String corners = CORNERS[direction.ordinal()];
            Vec3i normal = direction.getNormal();
            for (int side = 0; side < 2; side++) {
                boolean back = side == 1;
                if (back ? faceDisplay == RenderResizableCuboid.FaceDisplay.FRONT : faceDisplay == RenderResizableCuboid.FaceDisplay.BACK) {
                    continue;
                }
                for (int i = 0; i < 4; i++) {
                    int corner = back ? 3 - i : i;
                    buffer.addVertex(pose, x[corners.charAt(corner * 3) - '0'], y[corners.charAt(corner * 3 + 1) - '0'], z[corners.charAt(corner * 3 + 2) - '0'])
                            .setColor(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24)
                            .setUv(u[corner], v[corner])
                            .setOverlay(overlay)
                            .setLight(light)
                            .setNormal(back ? -normal.getX() : normal.getX(), back ? -normal.getY() : normal.getY(), back ? -normal.getZ() : normal.getZ());
                }
            }
        }
    }

    // A textured cuboid, in block units.
    public static class Model3D {
        public final float minX;
        public final float minY;
        public final float minZ;
        public final float maxX;
        public final float maxY;
        public final float maxZ;
        public final TextureAtlasSprite sprite;

        public Model3D(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, TextureAtlasSprite sprite) {
            this.minX = minX;
            this.minY = minY;
            this.minZ = minZ;
            this.maxX = maxX;
            this.maxY = maxY;
            this.maxZ = maxZ;
            this.sprite = sprite;
        }
    }
}
