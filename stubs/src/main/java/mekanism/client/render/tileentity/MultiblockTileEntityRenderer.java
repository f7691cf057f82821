// Stand-in for Mekanism: renders a multiblock's contents, filled to a scale, with a flow under each valve.
package mekanism.client.render.tileentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collection;

import mekanism.client.render.MekanismRenderer;
import mekanism.client.render.RenderResizableCuboid;
import mekanism.client.render.data.RenderData;
import mekanism.common.tile.prefab.TileEntityMultiblock;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class MultiblockTileEntityRenderer<DATA, TILE extends TileEntityMultiblock<DATA>> extends MekanismTileEntityRenderer<TILE> {
    protected MultiblockTileEntityRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void render(TILE tile, float partialTick, PoseStack matrix, MultiBufferSource renderer, int light, int overlayLight, ProfilerFiller profiler) {
        DATA multiblock = tile.getMultiblock();
        if (multiblock != null) {
            render(tile, multiblock, partialTick, matrix, renderer, light, overlayLight, profiler);
        }
    }

    protected abstract void render(TILE tile, DATA multiblock, float partialTick, PoseStack matrix, MultiBufferSource renderer, int light,
                                   int overlayLight, ProfilerFiller profiler);

    protected void renderObject(RenderData data, Collection<BlockPos> valves, BlockPos pos, PoseStack matrix, VertexConsumer buffer, int overlay,
                                float scale) {
        float x = data.location.getX() - pos.getX();
        float y = data.location.getY() - pos.getY();
        float z = data.location.getZ() - pos.getZ();
        float top = y + data.height * scale;
        TextureAtlasSprite sprite = MekanismRenderer.getSprite(data.texture);
        MekanismRenderer.renderObject(new MekanismRenderer.Model3D(x, y, z, x + data.length, top, z + data.width, sprite),
                matrix, buffer, data.color, 0xF000F0, overlay, RenderResizableCuboid.FaceDisplay.BOTH, getCamera(), pos);
        // Each valve gets a straight vertical column in the still sprite, whichever side the valve
        // faces, whereas Mekanism draws valve flows with the flowing texture.
        for (BlockPos valve : valves) {
            float vx = valve.getX() - pos.getX();
            float vz = valve.getZ() - pos.getZ();
            MekanismRenderer.renderObject(new MekanismRenderer.Model3D(vx + 0.3F, top, vz + 0.3F, vx + 0.7F, valve.getY() - pos.getY(), vz + 0.7F, sprite),
                    matrix, buffer, data.color, 0xF000F0, overlay, RenderResizableCuboid.FaceDisplay.BOTH, getCamera(), pos);
        }
    }
}
