// Stand-in for Mekanism: what a multiblock shows, a box of its contents' texture and colour.
package mekanism.client.render.data;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class RenderData {
    public final BlockPos location;
    public final int length;
    public final int height;
    public final int width;
    public final ResourceLocation texture;
    public final int color;

    public RenderData(BlockPos location, int length, int height, int width, ResourceLocation texture, int color) {
        this.location = location;
        this.length = length;
        this.height = height;
        this.width = width;
        this.texture = texture;
        this.color = color;
    }
}
