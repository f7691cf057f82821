// Stand-in for Mekanism: the base of its block entity renderers.
package mekanism.client.render.tileentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class MekanismTileEntityRenderer<TILE extends BlockEntity> {
    protected MekanismTileEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    // What the game calls each frame for a block entity of this renderer.
    public void render(TILE tile, float partialTick, PoseStack matrix, MultiBufferSource renderer, int light, int overlayLight) {
        // An inactive profiler here; Mekanism passes the game's profiler, in a named section.
        render(tile, partialTick, matrix, renderer, light, overlayLight, ProfilerFiller.INACTIVE);
    }

    protected abstract void render(TILE tile, float partialTick, PoseStack matrix, MultiBufferSource renderer, int light, int overlayLight,
                                   ProfilerFiller profiler);

    protected Camera getCamera() {
        return Minecraft.getInstance().getCamera();
    }
}
