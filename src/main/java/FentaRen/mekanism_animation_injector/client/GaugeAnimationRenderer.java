/*
 * Static lookups and GUI drawing helpers built on the maps of GaugeAnimationManager.INSTANCE.
 * Lookups turn a registry name, fluid or stack into an AnimDetail by picking the gauge, bar or
 * model part of an entry. They return null when no entry exists or when the part has neither an
 * animation name nor a shader that ShaderRegistry resolves. Drawing flushes the GUI buffer, draws
 * either a shader quad through ShaderRegistry or the current animation frame texture, then resets
 * the colour and flushes again. Size helpers turn an amount and capacity into the pixel length of
 * a 13-pixel item bar or a vertical gauge fill.
 */
package FentaRen.mekanism_animation_injector.client;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import mekanism.api.chemical.ChemicalStack;
import mekanism.client.gui.GuiUtils;
import mekanism.client.render.MekanismRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public final class GaugeAnimationRenderer {

    private GaugeAnimationRenderer() {
    }

    public static GaugeAnimationManager.AnimDetail gaugeAnimation(ResourceLocation regName) {
        // Gauge and bar lookups both use the gauge map; only the part taken from the entry
        // differs.
        return animation(regName, GaugeAnimationManager.ChemicalAnimData::gauge);
    }

    public static Supplier<RenderType> gaugeShader(ResourceLocation regName) {
        return shader(gaugeAnimation(regName));
    }

    public static GaugeAnimationManager.AnimDetail barAnimation(ResourceLocation regName) {
        return animation(regName, GaugeAnimationManager.ChemicalAnimData::bar);
    }

    public static GaugeAnimationManager.AnimDetail fluidGaugeAnimation(Fluid fluid) {
        if (fluid == null) {
            return null;
        }
        GaugeAnimationManager.AnimDetail data = gaugeAnimation(BuiltInRegistries.FLUID.getKey(fluid));
        // A flowing fluid without its own entry falls back to its source fluid's id, so one file
        // can cover both forms.
        if (data == null && fluid instanceof FlowingFluid flowingFluid) {
            data = gaugeAnimation(BuiltInRegistries.FLUID.getKey(flowingFluid.getSource()));
        }
        return data;
    }

    public static Supplier<RenderType> fluidGaugeShader(Fluid fluid) {
        return shader(fluidGaugeAnimation(fluid));
    }

    public static GaugeAnimationManager.AnimDetail itemAnimation(ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        // The item map is tried first, and a block item falls back to its block's entry in the
        // block map.
        GaugeAnimationManager.AnimDetail data = itemAnimation(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        if (data == null && stack.getItem() instanceof BlockItem blockItem) {
            data = blockAnimation(BuiltInRegistries.BLOCK.getKey(blockItem.getBlock()));
        }
        return data;
    }

    public static GaugeAnimationManager.AnimDetail itemAnimation(ResourceLocation regName) {
        return animation(regName, GaugeAnimationManager.INSTANCE.itemAnimations, GaugeAnimationManager.ChemicalAnimData::model);
    }

    public static GaugeAnimationManager.AnimDetail blockAnimation(ResourceLocation regName) {
        return animation(regName, GaugeAnimationManager.INSTANCE.blockAnimations, GaugeAnimationManager.ChemicalAnimData::model);
    }

    public static GaugeAnimationManager.AnimDetail equipmentAnimation(ItemStack stack) {
        // Equipment uses only the item's id, with no block fallback.
        return stack.isEmpty() ? null : equipmentAnimation(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    public static GaugeAnimationManager.AnimDetail equipmentAnimation(ResourceLocation regName) {
        return animation(regName, GaugeAnimationManager.INSTANCE.equipmentAnimations, GaugeAnimationManager.ChemicalAnimData::model);
    }

    /**
     * gui selects the GUI variant that ShaderRegistry holds for the same shader id.
     */
    public static Supplier<RenderType> modelShader(GaugeAnimationManager.AnimDetail data, boolean gui) {
        return gui ? guiShader(data) : shader(data);
    }

    /**
     * Only chemical and fluid stacks are recognised; any other object, and any empty stack, yields
     * null.
     */
    public static ResourceLocation storedStackRegistryName(Object stackObj) {
        if (stackObj instanceof ChemicalStack stack) {
            return chemicalRegistryName(stack);
        }
        if (stackObj instanceof FluidStack fluidStack) {
            return fluidRegistryName(fluidStack);
        }
        return null;
    }

    public static ResourceLocation chemicalRegistryName(ChemicalStack stack) {
        return stack.isEmpty() ? null : stack.getTypeRegistryName();
    }

    public static ResourceLocation fluidRegistryName(FluidStack stack) {
        return stack.isEmpty() ? null : BuiltInRegistries.FLUID.getKey(stack.getFluid());
    }

    public static int itemBarWidth(long amount, long capacity) {
        if (amount <= 0 || capacity <= 0) {
            return 0;
        }
        // Scales to 13 pixels and rounds, so amount 1 of capacity 3 gives 13 × 0.333 ≈ 4.33,
        // rounded to 4; amounts above capacity are clamped to 13.
        return Math.max(0, Math.min(13, (int) Math.round(13D * ((double) amount / capacity))));
    }

    public static int verticalGaugeHeight(long amount, long capacity, int height) {
        if (amount <= 0 || capacity <= 0 || height <= 0) {
            return 0;
        }
        // The scaled height is truncated, but at least 1 is returned, so amount 1 of 1000 in a
        // 58-pixel gauge gives 0.058, which is raised to 1 and stays visible.
        double scaled = height * ((double) amount / capacity);
        if (scaled >= height) {
            return height;
        }
        return Math.max(1, (int) scaled);
    }

    public static void drawItemBar(GuiGraphics guiGraphics, int x, int y, int width, int color) {
        // The background fills the empty part to the right of the bar, then the filled part is
        // drawn with its alpha forced opaque.
        drawItemBarBackground(guiGraphics, x, y, width);
        GuiUtils.fill(guiGraphics, RenderType.guiOverlay(), x, y, width, 1, color | 0xFF000000);
    }

    public static void drawItemBarBackground(GuiGraphics guiGraphics, int x, int y, int width) {
        // Covers from x + width to the 13-pixel end, so a full bar draws a zero-width background.
        GuiUtils.fill(guiGraphics, RenderType.guiOverlay(), x + width, y, 13 - width, 1, 0xFF000000);
    }

    public static RenderType setupShader(Supplier<RenderType> shaderSupplier) {
        // The render type is taken from the supplier before ShaderRegistry.setupShader runs on
        // that same supplier.
        RenderType renderType = shaderSupplier.get();
        ShaderRegistry.setupShader(shaderSupplier);
        return renderType;
    }

    public static void drawFull(GuiGraphics guiGraphics, GaugeAnimationManager.AnimDetail data, int x, int y, int width, int height, float z) {
        drawPart(guiGraphics, data, x, y, width, height, z, 0, 0, width, height);
    }

    public static void drawHorizontal(GuiGraphics guiGraphics, GaugeAnimationManager.AnimDetail data, int x, int y, int width, int height, float z, int textureWidth, int textureHeight) {
        // With u and v at 0, the leftmost width columns of a texture sized textureWidth by
        // textureHeight are drawn, which crops a horizontal bar.
        drawPart(guiGraphics, data, x, y, width, height, z, 0, 0, textureWidth, textureHeight);
    }

    public static void drawVertical(GuiGraphics guiGraphics, GaugeAnimationManager.AnimDetail data, int x, int y, int width, int textureHeight, int scale, float z) {
        // Draws only the bottom scale pixels of the texture at the bottom of the area;
        // textureHeight 58 and scale 20 draw at y + 38 from v 38.
        drawPart(guiGraphics, data, x, y + textureHeight - scale, width, scale, z, 0, textureHeight - scale, width, textureHeight);
    }

    private static GaugeAnimationManager.AnimDetail animation(ResourceLocation regName, Function<GaugeAnimationManager.ChemicalAnimData, GaugeAnimationManager.AnimDetail> getter) {
        return animation(regName, GaugeAnimationManager.INSTANCE.animations, getter);
    }

    private static GaugeAnimationManager.AnimDetail animation(ResourceLocation regName, Map<ResourceLocation, GaugeAnimationManager.ChemicalAnimData> animations, Function<GaugeAnimationManager.ChemicalAnimData, GaugeAnimationManager.AnimDetail> getter) {
        // An entry can exist while its chosen part is null, so isRenderable checks the result as
        // well.
        if (regName == null || !animations.containsKey(regName)) {
            return null;
        }
        GaugeAnimationManager.AnimDetail data = getter.apply(animations.get(regName));
        return isRenderable(data) ? data : null;
    }

    private static boolean isRenderable(GaugeAnimationManager.AnimDetail data) {
        // A detail that has no name and whose shader id ShaderRegistry does not resolve counts as
        // absent.
        return data != null && (data.name() != null || shader(data) != null);
    }

    private static void drawPart(GuiGraphics guiGraphics, GaugeAnimationManager.AnimDetail data, int x, int y, int width, int height, float z,
                                 int textureX, int textureY, int textureWidth, int textureHeight) {
        // Every draw here uses the GUI shader variant, never the world one.
        Supplier<RenderType> shader = guiShader(data);
        // Buffered GUI geometry is flushed before and after, so this draw and its colour change
        // are not batched together with other queued draws.
        guiGraphics.bufferSource().endBatch();
        if (shader != null) {
            guiGraphics.setColor(1, 1, 1, 1);
            ShaderRegistry.drawShaderQuad(guiGraphics, guiGraphics.pose().last().pose(), x, y, width, height, z, shader);
        } else if (data.name() != null) {
            guiGraphics.setColor(1, 1, 1, 1);
            guiGraphics.blit(frameTexture(data), x, y, textureX, textureY, width, height, textureWidth, textureHeight);
        }
        MekanismRenderer.resetColor(guiGraphics);
        guiGraphics.bufferSource().endBatch();
    }

    // Frames are numbered from 1 and advance every `duration` game ticks
    private static ResourceLocation frameTexture(GaugeAnimationManager.AnimDetail data) {
        // The two max(1) calls prevent division by zero. With duration 2, maxFrames 10 and game
        // time 45: 45 / 2 = 22, 22 % 10 = 2, giving frame 3 and the texture textures/<path>_3.png.
        int frame = (int) ((gameTime() / Math.max(1, data.duration())) % Math.max(1, data.maxFrames())) + 1;
        return ResourceLocation.fromNamespaceAndPath(data.name().getNamespace(), "textures/" + data.name().getPath() + "_" + frame + ".png");
    }

    private static long gameTime() {
        // Without a loaded level the time is 0, so the first frame is shown.
        return Minecraft.getInstance().level == null ? 0L : Minecraft.getInstance().level.getGameTime();
    }

    private static Supplier<RenderType> shader(GaugeAnimationManager.AnimDetail data) {
        return data == null || data.shader() == null ? null : ShaderRegistry.getShader(data.shader());
    }

    private static Supplier<RenderType> guiShader(GaugeAnimationManager.AnimDetail data) {
        return data == null || data.shader() == null ? null : ShaderRegistry.getGuiShader(data.shader());
    }
}
