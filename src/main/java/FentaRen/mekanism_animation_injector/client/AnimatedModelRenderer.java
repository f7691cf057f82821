/*
 * Draws an item, block or entity model a second time into a shader-specific render type, passing
 * every vertex through a MaskingVertexConsumer built from the animation's mask sprite. The public
 * entry points ask GaugeAnimationRenderer.modelShader for a render-type factory and draw nothing
 * when it returns null; otherwise they call setupShader, fetch that render type's buffer and wrap
 * it. Quads are gathered once per Direction and then once for the unculled list, reseeding the
 * random each time. Block overlays are grown slightly around the block centre, while item overlays
 * are pushed forward along z.
 */
package FentaRen.mekanism_animation_injector.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public final class AnimatedModelRenderer {
	private AnimatedModelRenderer() {
	}

	/**
	 * The inventory flag is only forwarded to modelShader; when no factory comes back, nothing is
	 * written to the buffers.
	 */
	public static void renderItemModel(BakedModel bakedModel, ItemStack stack, ItemColors itemColors, PoseStack poseStack,
			MultiBufferSource buffers, int light, int overlay, GaugeAnimationManager.AnimDetail detail, boolean inventory) {
		final Supplier<RenderType> factory = GaugeAnimationRenderer.modelShader(detail, inventory);
		if (factory == null) {
			return;
		}
		final RenderType renderType = GaugeAnimationRenderer.setupShader(factory);
		// The masking wrapper sits between the quad loop and the real buffer, so every quad below
		// is drawn through the mask sprite.
		final VertexConsumer delegate = new MaskingVertexConsumer(buffers.getBuffer(renderType), maskSprite(detail));
		renderItemModelToConsumer(bakedModel, stack, itemColors, poseStack, delegate, light, overlay);
	}

	public static void renderBlockModel(BakedModel bakedModel, BlockState blockState, BlockAndTintGetter level, BlockPos pos,
			BlockColors blockColors, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay,
			GaugeAnimationManager.AnimDetail detail, boolean inventory) {
		final Supplier<RenderType> factory = GaugeAnimationRenderer.modelShader(detail, inventory);
		if (factory == null) {
			return;
		}
		final RenderType renderType = GaugeAnimationRenderer.setupShader(factory);
		final VertexConsumer delegate = new MaskingVertexConsumer(buffers.getBuffer(renderType), maskSprite(detail));
		// Uses empty model data and no render-type filter for getQuads, so all of the model's
		// quads are requested.
		renderBlockModelToConsumer(bakedModel, blockState, level, pos, blockColors, poseStack, delegate, light, overlay, ModelData.EMPTY, null);
	}

	/**
	 * Draws into whatever consumer the caller gives, so the caller must have set up the shader and
	 * buffer first; the pose is pushed and popped, leaving the caller's stack unchanged.
	 */
	public static void renderBlockModelToConsumer(BakedModel bakedModel, BlockState blockState, BlockAndTintGetter level, BlockPos pos,
			BlockColors blockColors, PoseStack poseStack, VertexConsumer delegate, int light, int overlay,
			ModelData modelData, RenderType renderType) {
		poseStack.pushPose();
		// Shifting by -0.001 and scaling by 1.002 maps the unit cube 0..1 to -0.001..1.001, so a
		// full-block overlay sits just outside the base faces and does not share their exact
		// depth.
		poseStack.translate(-0.001f, -0.001f, -0.001f);
		poseStack.scale(1.002f, 1.002f, 1.002f);
		final RandomSource random = RandomSource.create();
		// A null position falls back to BlockPos.ZERO so getSeed always gets a position.
		final long seed = blockState.getSeed(pos == null ? BlockPos.ZERO : pos);
		for (Direction direction : Direction.values()) {
			// Reseeding before each getQuads call gives every face the same random stream, so a
			// model with random variants picks the same one for all faces.
			random.setSeed(seed);
			renderBlockQuads(bakedModel.getQuads(blockState, direction, random, modelData, renderType), blockState, level, pos, blockColors, poseStack, delegate, light, overlay);
		}
		random.setSeed(seed);
		// The null direction fetches the quads that are not tied to any culling face.
		renderBlockQuads(bakedModel.getQuads(blockState, null, random, modelData, renderType), blockState, level, pos, blockColors, poseStack, delegate, light, overlay);
		poseStack.popPose();
	}

	/**
	 * Adds the mask wrapper around a caller-supplied consumer but does no shader lookup or setup,
	 * unlike renderBlockModel.
	 */
	public static void renderMaskedBlockModelToConsumer(BakedModel bakedModel, BlockState blockState, BlockAndTintGetter level, BlockPos pos,
			BlockColors blockColors, PoseStack poseStack, VertexConsumer delegate, int light, int overlay,
			GaugeAnimationManager.AnimDetail detail, ModelData modelData, RenderType renderType) {
		final VertexConsumer consumer = new MaskingVertexConsumer(delegate, maskSprite(detail));
		renderBlockModelToConsumer(bakedModel, blockState, level, pos, blockColors, poseStack, consumer, light, overlay, modelData, renderType);
	}

	/**
	 * Armor always asks modelShader for the non-inventory variant, and the model writes its own
	 * vertices into the masked consumer.
	 */
	public static void renderArmorModel(Model model, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay,
			GaugeAnimationManager.AnimDetail detail) {
		final Supplier<RenderType> factory = GaugeAnimationRenderer.modelShader(detail, false);
		if (factory == null) {
			return;
		}
		final RenderType renderType = GaugeAnimationRenderer.setupShader(factory);
		final VertexConsumer delegate = new MaskingVertexConsumer(buffers.getBuffer(renderType), maskSprite(detail));
		model.renderToBuffer(poseStack, delegate, light, overlay);
	}

	private static void renderItemModelToConsumer(BakedModel bakedModel, ItemStack stack, ItemColors itemColors, PoseStack poseStack,
			VertexConsumer delegate, int light, int overlay) {
		poseStack.pushPose();
		// Moving 0.01 along z lifts the overlay in front of the item's own quads in the current
		// pose.
		poseStack.translate(0.0f, 0.0f, 0.01f);
		final RandomSource random = RandomSource.create();
		for (Direction direction : Direction.values()) {
			// Items have no world position, so a fixed seed of 42 is used for every face list.
			random.setSeed(42L);
			renderItemQuads(bakedModel.getQuads(null, direction, random), stack, itemColors, poseStack, delegate, light, overlay);
		}
		random.setSeed(42L);
		renderItemQuads(bakedModel.getQuads(null, null, random), stack, itemColors, poseStack, delegate, light, overlay);
		poseStack.popPose();
	}

	private static void renderItemQuads(List<BakedQuad> quads, ItemStack stack, ItemColors itemColors, PoseStack poseStack,
			VertexConsumer delegate, int light, int overlay) {
		for (BakedQuad quad : quads) {
			// Untinted quads, or a null itemColors, get 0xFFFFFFFF, so every channel becomes 1.0;
			// for 0xFF80FF00 the channels become 128/255≈0.502, 1.0 and 0.0. The colour's alpha
			// byte is ignored and alpha is always 1.0.
			final int color = quad.isTinted() && itemColors != null ? itemColors.getColor(stack, quad.getTintIndex()) : 0xFFFFFFFF;
			final float red = ((color >> 16) & 0xFF) / 255.0f;
			final float green = ((color >> 8) & 0xFF) / 255.0f;
			final float blue = (color & 0xFF) / 255.0f;
			delegate.putBulkData(poseStack.last(), quad, red, green, blue, 1.0f, light, overlay);
		}
	}

	private static void renderBlockQuads(List<BakedQuad> quads, BlockState blockState, BlockAndTintGetter level, BlockPos pos,
			BlockColors blockColors, PoseStack poseStack, VertexConsumer delegate, int light, int overlay) {
		for (BakedQuad quad : quads) {
			// Same channel unpacking as the item path, but the tint is taken from block colours at
			// the given level and position.
			final int color = quad.isTinted() && blockColors != null
					? blockColors.getColor(blockState, level, pos, quad.getTintIndex())
					: 0xFFFFFFFF;
			final float red = ((color >> 16) & 0xFF) / 255.0f;
			final float green = ((color >> 8) & 0xFF) / 255.0f;
			final float blue = (color & 0xFF) / 255.0f;
			delegate.putBulkData(poseStack.last(), quad, red, green, blue, 1.0f, light, overlay);
		}
	}

	private static TextureAtlasSprite maskSprite(GaugeAnimationManager.AnimDetail detail) {
		// The detail must be non-null here, because mask() is read without a null check; a null
		// mask falls back to ShaderRegistry.defaultMask().
		final ResourceLocation mask = detail.mask() == null ? ShaderRegistry.defaultMask() : detail.mask();
		return Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(mask);
	}
}
