/*
 * Adds animated or shader-based passes to item models drawn by ItemRenderer. The render hook at
 * HEAD stores a per-thread context holding the stack, display context, buffer source, light and
 * overlay, and the hook at RETURN removes it. onRenderModelLists reads that context after the
 * model's quads are drawn. If the stack has an item animation, AnimatedModelRenderer draws the
 * model again with it. Otherwise a cosmic apple gets a second pass of its quads through the cosmic
 * shader's render type via a masking consumer. Models recorded in the context's renderedModels set
 * are skipped, so a model gets at most one extra pass per context.
 */
package FentaRen.mekanism_animation_injector.mixin;

import FentaRen.mekanism_animation_injector.Mekanism_animation_injector;
import FentaRen.mekanism_animation_injector.client.AnimatedModelRenderer;
import FentaRen.mekanism_animation_injector.client.GaugeAnimationManager;
import FentaRen.mekanism_animation_injector.client.GaugeAnimationRenderer;
import FentaRen.mekanism_animation_injector.client.ItemRenderContext;
import FentaRen.mekanism_animation_injector.client.MaskingVertexConsumer;
import FentaRen.mekanism_animation_injector.client.ShaderRegistry;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemRenderer.class)
public abstract class ItemRendererMixin {

  /**
   * Looked up in ShaderRegistry for the cosmic pass; if the supplier or its render type is null,
   * the pass is skipped.
   */
  private static final ResourceLocation COSMIC_SHADER = ResourceLocation.fromNamespaceAndPath("renderblender", "cosmic");

  @Final
  @Shadow
  private ItemColors itemColors;

  /**
   * Being thread-local, each thread sees only the context its own render call stored. A
   * renderModelLists call outside render finds null and adds nothing.
   */
  private static final ThreadLocal<ItemRenderContext> mekanismAnimationInjector$context = new ThreadLocal<>();

  @Inject(method = "render", at = @At("HEAD"))
  private void onRenderHead(ItemStack stack, ItemDisplayContext displayContext, boolean leftHand,
      PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay, BakedModel model, CallbackInfo ci) {
    mekanismAnimationInjector$context.set(new ItemRenderContext(stack, displayContext, bufferSource, light, overlay));
  }

  @Inject(method = "render", at = @At("RETURN"))
  private void onRenderReturn(ItemStack stack, ItemDisplayContext displayContext, boolean leftHand,
      PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay, BakedModel model, CallbackInfo ci) {
    mekanismAnimationInjector$context.remove();
  }

  @Inject(method = "renderModelLists", at = @At("TAIL"))
  private void onRenderModelLists(BakedModel model, ItemStack stack, int light, int overlay,
      PoseStack poseStack, VertexConsumer consumer, CallbackInfo ci) {
    ItemRenderContext context = mekanismAnimationInjector$context.get();
    if (context == null || context.renderedModels.contains(model)) {
      return;
    }
    GaugeAnimationManager.AnimDetail data = GaugeAnimationRenderer.itemAnimation(context.stack);
    if (data == null) {
      // Cosmic shader path
      if (context.stack.is(Mekanism_animation_injector.COSMIC_APPLE.get())) {
        Supplier<RenderType> shader = ShaderRegistry.getShader(COSMIC_SHADER);
        if (shader == null) {
          return;
        }
        RenderType renderType = shader.get();
        if (renderType == null) {
          return;
        }
        // The model is recorded only once the shader is known to be usable, so a failed lookup can
        // retry on a later call.
        context.renderedModels.add(model);
        poseStack.pushPose();
        // The small z offset places the shader pass just in front of the already drawn quads,
        // avoiding depth fighting with them.
        poseStack.translate(0.0f, 0.0f, 0.01f);
        ShaderRegistry.setupShader(shader);
        TextureAtlasSprite maskSprite = Minecraft.getInstance()
            .getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(ShaderRegistry.defaultMask());
        VertexConsumer maskedConsumer = new MaskingVertexConsumer(context.bufferSource.getBuffer(renderType), maskSprite);
        RandomSource random = RandomSource.create();
        for (Direction direction : Direction.values()) {
          // Each face is fetched with the same seed, so models whose quads depend on the random
          // source return a stable set every frame.
          random.setSeed(42L);
          renderItemQuads(model.getQuads(null, direction, random), context.stack, this.itemColors, poseStack, maskedConsumer, context.light, context.overlay);
        }
        random.setSeed(42L);
        // A null direction fetches the quads not tied to any face.
        renderItemQuads(model.getQuads(null, null, random), context.stack, this.itemColors, poseStack, maskedConsumer, context.light, context.overlay);
        poseStack.popPose();
      }
      return;
    }
    context.renderedModels.add(model);
    // The final flag is true only when the item is drawn in a GUI slot.
    AnimatedModelRenderer.renderItemModel(model, context.stack, this.itemColors, poseStack, context.bufferSource, context.light, context.overlay, data, context.displayContext == ItemDisplayContext.GUI);
  }

  /**
   * Untinted quads, or a missing ItemColors, use -1, which unpacks to white (1.0 in every
   * channel). For example, a tint of 0xFF8000 gives red 1.0, green 128/255 (about 0.502) and blue
   * 0. Alpha is always 1.0.
   */
  private void renderItemQuads(List<BakedQuad> quads, ItemStack stack, ItemColors itemColors, PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
    for (BakedQuad quad : quads) {
      int color = quad.isTinted() && itemColors != null ? itemColors.getColor(stack, quad.getTintIndex()) : -1;
      float red = (color >> 16 & 255) / 255.0f;
      float green = (color >> 8 & 255) / 255.0f;
      float blue = (color & 255) / 255.0f;
      consumer.putBulkData(poseStack.last(), quad, red, green, blue, 1.0f, light, overlay);
    }
  }
}
