/*
 * Holds the arguments of one item render call and records which baked models have already been
 * rendered during it, so callers sharing this context can check for repeats.
 */
package FentaRen.mekanism_animation_injector.client;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemRenderContext {
    public final ItemStack stack;
    public final ItemDisplayContext displayContext;
    public final MultiBufferSource bufferSource;
    public final int light;
    public final int overlay;
    /**
     * Backed by a WeakHashMap, so the set holds models without keeping them from being garbage
     * collected and compares them by their own equals.
     */
    public final Set<BakedModel> renderedModels = Collections.newSetFromMap(new WeakHashMap<>());

    public ItemRenderContext(ItemStack stack, ItemDisplayContext displayContext, MultiBufferSource bufferSource, int light, int overlay) {
        this.stack = stack;
        this.displayContext = displayContext;
        this.bufferSource = bufferSource;
        this.light = light;
        this.overlay = overlay;
    }
}
