/*
 * Draws a shader overlay over world fluids around the camera: every block in a box 32 blocks out
 * horizontally and 16 vertically is scanned, chunk by chunk, skipping chunks that are not loaded.
 * For each fluid block, flowing fluids are reduced to their source form and looked up through
 * fluidGaugeAnimation and modelShader, and blocks with no render type are skipped. renderFluid
 * builds a thin shell of masked, full-bright quads: a top face with corner heights blended from
 * neighbouring blocks, and side faces only where the neighbour holds a different fluid. Each
 * render type used is remembered and flushed with endBatch once the scan ends.
 */
package FentaRen.mekanism_animation_injector.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

import org.joml.Matrix4f;

/**
 * Stateless static renderer; every call rescans the area from the current camera position.
 */
public final class FluidShaderOverlayRenderer {
	/**
	 * With these radii the scanned box is 65 by 33 by 65 blocks, or 139,425 positions per call
	 * when all chunks are loaded.
	 */
	private static final int HORIZONTAL_RADIUS = 32;
	private static final int VERTICAL_RADIUS = 16;
	/**
	 * Raises the top faces and pushes the side faces outward by this amount, so they do not sit
	 * exactly on the fluid's own surfaces.
	 */
	private static final float SURFACE_OFFSET = 0.005f;

	private FluidShaderOverlayRenderer() {
	}

	/**
	 * Does nothing when there is no client level.
	 */
	public static void render(PoseStack poseStack, Camera camera) {
		final Minecraft minecraft = Minecraft.getInstance();
		final ClientLevel level = minecraft.level;
		if (level == null) {
			return;
		}
		final BlockPos center = BlockPos.containing(camera.getPosition());
		final MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
		final List<RenderType> usedRenderTypes = new ArrayList<>();
		poseStack.pushPose();
		final Matrix4f matrix = poseStack.last().pose();
		final double camX = camera.getPosition().x;
		final double camY = camera.getPosition().y;
		final double camZ = camera.getPosition().z;
		// Shifting right by 4 divides by 16 rounding down, which also holds for negatives: a
		// centre x of -5 spans -37..27, giving chunks -3 to 1.
		final int minChunkX = (center.getX() - HORIZONTAL_RADIUS) >> 4;
		final int maxChunkX = (center.getX() + HORIZONTAL_RADIUS) >> 4;
		final int minChunkZ = (center.getZ() - HORIZONTAL_RADIUS) >> 4;
		final int maxChunkZ = (center.getZ() + HORIZONTAL_RADIUS) >> 4;
		for (int cX = minChunkX; cX <= maxChunkX; cX++) {
			for (int cZ = minChunkZ; cZ <= maxChunkZ; cZ++) {
				// Unloaded chunks are skipped before any block inside them is read.
				if (!level.hasChunk(cX, cZ)) {
					continue;
				}
				// Clamps the scan to both the radius box and this chunk's 16 columns; for chunk -3
				// with centre x -5, minX is max(-37,-48) = -37 and maxX is min(27,-33) = -33.
				final int minX = Math.max(center.getX() - HORIZONTAL_RADIUS, cX * 16);
				final int maxX = Math.min(center.getX() + HORIZONTAL_RADIUS, cX * 16 + 15);
				final int minZ = Math.max(center.getZ() - HORIZONTAL_RADIUS, cZ * 16);
				final int maxZ = Math.min(center.getZ() + HORIZONTAL_RADIUS, cZ * 16 + 15);
				final int minY = center.getY() - VERTICAL_RADIUS;
				final int maxY = center.getY() + VERTICAL_RADIUS;
				for (int y = minY; y <= maxY; y++) {
					for (int z = minZ; z <= maxZ; z++) {
						for (int x = minX; x <= maxX; x++) {
							final BlockPos pos = new BlockPos(x, y, z);
							final FluidState fluidState = level.getFluidState(pos);
							if (fluidState.isEmpty()) {
								continue;
							}
							Fluid fluid = fluidState.getType();
							// Flowing variants map to their source fluid, so still and flowing
							// blocks of one fluid share a single animation lookup.
							if (fluid instanceof FlowingFluid flowingFluid) {
								fluid = flowingFluid.getSource();
							}
							final GaugeAnimationManager.AnimDetail data = GaugeAnimationRenderer.fluidGaugeAnimation(fluid);
							final Supplier<RenderType> factory = GaugeAnimationRenderer.modelShader(data, false);
							if (factory == null) {
								continue;
							}
							// The factory itself may yield null, and such blocks are skipped.
							final RenderType renderType = factory.get();
							if (renderType == null) {
								continue;
							}
							// Shader setup runs for every drawn block, before that block's buffer
							// is fetched.
							ShaderRegistry.setupShader(factory);
							// Each render type is listed once, so it is flushed only once at the
							// end.
							if (!usedRenderTypes.contains(renderType)) {
								usedRenderTypes.add(renderType);
							}
							renderFluid(level, pos, fluid, data, matrix, buffers.getBuffer(renderType), renderType.format(), camX, camY, camZ);
						}
					}
				}
			}
		}
		poseStack.popPose();
		// Ending each batch here sends all queued overlay quads for that type to the GPU together,
		// after the whole scan.
		for (RenderType renderType : usedRenderTypes) {
			buffers.endBatch(renderType);
		}
	}

	private static void renderFluid(ClientLevel level, BlockPos pos, Fluid fluid, GaugeAnimationManager.AnimDetail data,
			Matrix4f matrix, VertexConsumer buffer, VertexFormat format, double camX, double camY, double camZ) {
		// Coordinates are made relative to the camera, so the pose matrix is expected to hold only
		// the view rotation.
		final float x0 = (float) (pos.getX() - camX);
		final float y0 = (float) (pos.getY() - camY);
		final float z0 = (float) (pos.getZ() - camZ);
		final float x1 = (float) (pos.getX() + 1.0 - camX);
		final float z1 = (float) (pos.getZ() + 1.0 - camZ);
		// A height of 1.0 means the same fluid is also above, and then all four corners stay at
		// full height.
		final float centerHeight = getFluidHeight(level, fluid, pos);
		float hNW = 1.0f;
		float hSW = 1.0f;
		float hSE = 1.0f;
		float hNE = 1.0f;
		if (centerHeight < 1.0f) {
			final float hN = getFluidHeight(level, fluid, pos.north());
			final float hS = getFluidHeight(level, fluid, pos.south());
			final float hE = getFluidHeight(level, fluid, pos.east());
			final float hW = getFluidHeight(level, fluid, pos.west());
			// Each corner blends the centre, the two side neighbours that share that corner and,
			// when needed, the diagonal block.
			hNW = calculateAverageHeight(level, fluid, centerHeight, hN, hW, pos.north().west());
			hSW = calculateAverageHeight(level, fluid, centerHeight, hS, hW, pos.south().west());
			hSE = calculateAverageHeight(level, fluid, centerHeight, hS, hE, pos.south().east());
			hNE = calculateAverageHeight(level, fluid, centerHeight, hN, hE, pos.north().east());
		}
		final float yNW = y0 + hNW + SURFACE_OFFSET;
		final float ySW = y0 + hSW + SURFACE_OFFSET;
		final float ySE = y0 + hSE + SURFACE_OFFSET;
		final float yNE = y0 + hNE + SURFACE_OFFSET;
		// Side faces are pushed outward by the same offset that lifts the top face.
		final float northZ = z0 - SURFACE_OFFSET;
		final float southZ = z1 + SURFACE_OFFSET;
		final float westX = x0 - SURFACE_OFFSET;
		final float eastX = x1 + SURFACE_OFFSET;
		final TextureAtlasSprite sprite = maskSprite(data);
		final boolean hasLight = hasLight(format);
		final boolean hasNormal = hasNormal(format);
		// A face is emitted only when the neighbour's fluid differs, so shared faces inside a body
		// of fluid are not drawn. No bottom face is ever emitted.
		if (isDifferentFluid(level, pos, fluid, Direction.UP)) {
			// The top face spans the whole sprite, U from west to east and V from north to south,
			// with each corner at its own height.
			quad(buffer, matrix, hasLight, hasNormal,
					x0, yNW, z0, sprite.getU0(), sprite.getV0(),
					x0, ySW, z1, sprite.getU0(), sprite.getV1(),
					x1, ySE, z1, sprite.getU1(), sprite.getV1(),
					x1, yNE, z0, sprite.getU1(), sprite.getV0(),
					0, 1, 0);
		}
		if (isDifferentFluid(level, pos, fluid, Direction.NORTH)) {
			// Each side quad runs from the block bottom (V1) to the corner heights (V0), so the
			// full sprite is stretched over the wet height rather than cropped.
			quad(buffer, matrix, hasLight, hasNormal,
					x1, y0, northZ, sprite.getU1(), sprite.getV1(),
					x0, y0, northZ, sprite.getU0(), sprite.getV1(),
					x0, yNW, northZ, sprite.getU0(), sprite.getV0(),
					x1, yNE, northZ, sprite.getU1(), sprite.getV0(),
					0, 0, -1);
		}
		if (isDifferentFluid(level, pos, fluid, Direction.SOUTH)) {
			quad(buffer, matrix, hasLight, hasNormal,
					x0, y0, southZ, sprite.getU0(), sprite.getV1(),
					x1, y0, southZ, sprite.getU1(), sprite.getV1(),
					x1, ySE, southZ, sprite.getU1(), sprite.getV0(),
					x0, ySW, southZ, sprite.getU0(), sprite.getV0(),
					0, 0, 1);
		}
		if (isDifferentFluid(level, pos, fluid, Direction.WEST)) {
			quad(buffer, matrix, hasLight, hasNormal,
					westX, y0, z0, sprite.getU0(), sprite.getV1(),
					westX, y0, z1, sprite.getU1(), sprite.getV1(),
					westX, ySW, z1, sprite.getU1(), sprite.getV0(),
					westX, yNW, z0, sprite.getU0(), sprite.getV0(),
					-1, 0, 0);
		}
		if (isDifferentFluid(level, pos, fluid, Direction.EAST)) {
			quad(buffer, matrix, hasLight, hasNormal,
					eastX, y0, z1, sprite.getU1(), sprite.getV1(),
					eastX, y0, z0, sprite.getU0(), sprite.getV1(),
					eastX, yNE, z0, sprite.getU0(), sprite.getV0(),
					eastX, ySE, z1, sprite.getU1(), sprite.getV0(),
					1, 0, 0);
		}
	}

	/**
	 * Returns 1.0 when the same fluid is here and above, the fluid's own height when it is only
	 * here, -1.0 for a different block that renders solid, and 0.0 otherwise.
	 */
	private static float getFluidHeight(ClientLevel level, Fluid baseFluid, BlockPos pos) {
		final BlockState state = level.getBlockState(pos);
		final FluidState fluidState = state.getFluidState();
		Fluid actualFluid = fluidState.getType();
		if (actualFluid instanceof FlowingFluid flowing) {
			actualFluid = flowing.getSource();
		}
		if (baseFluid.isSame(actualFluid)) {
			BlockState stateUp = level.getBlockState(pos.above());
			Fluid fluidUp = stateUp.getFluidState().getType();
			if (fluidUp instanceof FlowingFluid flowingUp) {
				fluidUp = flowingUp.getSource();
			}
			return baseFluid.isSame(fluidUp) ? 1.0f : fluidState.getOwnHeight();
		}
		return state.isSolidRender(level, pos) ? -1.0f : 0.0f;
	}

	/**
	 * Any full neighbour makes the corner full. The diagonal is read only when a side neighbour
	 * has some height. For example, centre 0.5, sides 0.9 and 0.0, and diagonal 0.3 give
	 * (0.3+0.5+9.0+0.0)/(1+1+10+1) = 9.8/13 ≈ 0.754.
	 */
	private static float calculateAverageHeight(ClientLevel level, Fluid fluid, float center, float adj1, float adj2, BlockPos cornerPos) {
		if (adj1 >= 1.0f || adj2 >= 1.0f) {
			return 1.0f;
		}
		final float[] weights = new float[2];
		if (adj1 > 0.0f || adj2 > 0.0f) {
			final float corner = getFluidHeight(level, fluid, cornerPos);
			if (corner >= 1.0f) {
				return 1.0f;
			}
			addWeightedHeight(weights, corner);
		}
		addWeightedHeight(weights, center);
		addWeightedHeight(weights, adj1);
		addWeightedHeight(weights, adj2);
		return weights[0] / weights[1];
	}

	/**
	 * Heights of 0.8 or more count ten times, so nearly full neighbours dominate. A height of 0
	 * still adds weight and pulls the corner down, while negative heights from solid blocks add
	 * nothing.
	 */
	private static void addWeightedHeight(float[] weights, float height) {
		if (height >= 0.8f) {
			weights[0] += height * 10.0f;
			weights[1] += 10.0f;
		} else if (height >= 0.0f) {
			weights[0] += height;
			weights[1] += 1.0f;
		}
	}

	/**
	 * Compares source forms, so still and flowing blocks of one fluid count as the same; an empty
	 * neighbour counts as different.
	 */
	private static boolean isDifferentFluid(ClientLevel level, BlockPos pos, Fluid fluid, Direction direction) {
		Fluid adjFluid = level.getFluidState(pos.relative(direction)).getType();
		if (adjFluid instanceof FlowingFluid flowing) {
			adjFluid = flowing.getSource();
		}
		return !adjFluid.isSame(fluid);
	}

	private static TextureAtlasSprite maskSprite(GaugeAnimationManager.AnimDetail data) {
		// Unlike the model renderer's version, this tolerates a null detail and falls back to the
		// default mask.
		final ResourceLocation mask = data != null && data.mask() != null ? data.mask() : ShaderRegistry.defaultMask();
		return Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(mask);
	}

	private static boolean hasLight(VertexFormat format) {
		// Element index 2 is the lightmap UV, so light is written only when the render type's
		// format has one.
		return format.hasUV(2);
	}

	private static boolean hasNormal(VertexFormat format) {
		return format.hasNormal();
	}

	/**
	 * Writes the four corners in the given order, all sharing one face normal.
	 */
	private static void quad(VertexConsumer buffer, Matrix4f matrix, boolean hasLight, boolean hasNormal, float x0, float y0, float z0,
			float u0, float v0, float x1, float y1, float z1, float u1, float v1, float x2, float y2, float z2,
			float u2, float v2, float x3, float y3, float z3, float u3, float v3, float nx, float ny, float nz) {
		vertex(buffer, matrix, hasLight, hasNormal, x0, y0, z0, u0, v0, nx, ny, nz);
		vertex(buffer, matrix, hasLight, hasNormal, x1, y1, z1, u1, v1, nx, ny, nz);
		vertex(buffer, matrix, hasLight, hasNormal, x2, y2, z2, u2, v2, nx, ny, nz);
		vertex(buffer, matrix, hasLight, hasNormal, x3, y3, z3, u3, v3, nx, ny, nz);
	}

	private static void vertex(VertexConsumer buffer, Matrix4f matrix, boolean hasLight, boolean hasNormal, float x, float y, float z,
			float u, float v, float nx, float ny, float nz) {
		// Colour is always opaque white, so only the mask sprite and the shader shape the result.
		buffer.addVertex(matrix, x, y, z).setColor(255, 255, 255, 255).setUv(u, v);
		if (hasLight) {
			// Packed maximum block and sky light makes the overlay ignore world lighting.
			buffer.setLight(0xF000F0);
		}
		if (hasNormal) {
			buffer.setNormal(nx, ny, nz);
		}
	}
}
