// Stand-in for Minecraft: draws an item's model, one pass per render type of the model.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemRenderer {
    private final ItemColors itemColors;

    public ItemRenderer(ItemColors itemColors) {
        this.itemColors = itemColors;
    }

    public void render(ItemStack stack, ItemDisplayContext displayContext, boolean leftHand, PoseStack poseStack, MultiBufferSource bufferSource,
                       int light, int overlay, BakedModel model) {
        if (stack.isEmpty()) {
            return;
        }
        // Display context and hand are ignored here: no model transform is applied between push
        // and pop, unlike Minecraft, which transforms for the context; there is also no glint or
        // custom item renderer.
        poseStack.pushPose();
        for (RenderType renderType : model.getRenderTypes(stack)) {
            renderModelLists(model, stack, light, overlay, poseStack, bufferSource.getBuffer(renderType));
        }
        poseStack.popPose();
    }

    public void renderModelLists(BakedModel model, ItemStack stack, int light, int overlay, PoseStack poseStack, VertexConsumer buffer) {
        RandomSource random = RandomSource.create();
        for (Direction direction : Direction.values()) {
            random.setSeed(42L);
            renderQuads(model.getQuads(null, direction, random), stack, light, overlay, poseStack, buffer);
        }
        random.setSeed(42L);
        renderQuads(model.getQuads(null, null, random), stack, light, overlay, poseStack, buffer);
    }

    private void renderQuads(Iterable<BakedQuad> quads, ItemStack stack, int light, int overlay, PoseStack poseStack, VertexConsumer buffer) {
        for (BakedQuad quad : quads) {
            int color = quad.isTinted() ? itemColors.getColor(stack, quad.getTintIndex()) : -1;
            buffer.putBulkData(poseStack.last(), quad, (color >> 16 & 0xFF) / 255.0F, (color >> 8 & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, 1.0F,
                    light, overlay);
        }
    }
}
