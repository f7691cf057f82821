// Stand-in for Minecraft: the render types of the block sheet.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

public class Sheets {
    /**
     * Minecraft's also sets shader and overlay state; this one has neither.
     */
    private static final RenderType TRANSLUCENT_CULL_BLOCK_SHEET = RenderType.create("translucent_cull_block_sheet", DefaultVertexFormat.NEW_ENTITY,
            VertexFormat.Mode.QUADS, 256, true, true, RenderType.CompositeState.builder().setTextureState(RenderStateShard.BLOCK_SHEET_MIPPED)
                    .setTransparencyState(RenderStateShard.TRANSLUCENT_TRANSPARENCY).setLightmapState(RenderStateShard.LIGHTMAP).createCompositeState(true));

    public static RenderType translucentCullBlockSheet() {
        return TRANSLUCENT_CULL_BLOCK_SHEET;
    }
}
