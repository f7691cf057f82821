/*
 * Checks the world renderers that send content with an entry through a registered shader. Covered
 * are Mekanism fluid and dynamic tanks, item models, and block and armor models. Each test renders
 * into a fresh logging BufferSource. batches flushes it and groups vertices by render type, so
 * assertions can tell shader batches from stock ones such as the translucent cull sheet. Gauge
 * data is reloaded for each case, and an empty reload shows the stock path returning.
 */
package FentaRen.mekanism_animation_injector;

import static FentaRen.mekanism_animation_injector.Mekanism_animation_injector.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import FentaRen.mekanism_animation_injector.client.AnimatedModelRenderer;
import FentaRen.mekanism_animation_injector.client.GaugeAnimationManager.AnimDetail;
import FentaRen.mekanism_animation_injector.client.ShaderRegistry;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import mekanism.api.chemical.ChemicalStack;
import mekanism.client.render.tileentity.RenderDynamicTank;
import mekanism.client.render.tileentity.RenderFluidTank;
import mekanism.common.content.tank.TankMultiblockData;
import mekanism.common.tile.TileEntityFluidTank;
import mekanism.common.tile.multiblock.TileEntityDynamicTank;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RenderersTest {
    private static final ResourceLocation SHADER = ResourceLocation.parse("test:layer");
    private static final ResourceLocation MASK = ResourceLocation.parse("test:mask");
    /**
     * One shared renderer context is reused by every tank renderer built here.
     */
    private static final BlockEntityRendererProvider.Context CONTEXT = new BlockEntityRendererProvider.Context();

    @BeforeEach
    void registerTheShader() throws Exception {
        // Boot runs before each test so that the shader registered next lands in a started
        // registry.
        TestHost.boot();
        ShaderRegistry.registerShaderInstance(SHADER, () -> new ShaderInstance("test:layer"));
    }

    /**
     * The same shader id gives separate world and GUI render types, and the assertions compare
     * against one or the other.
     */
    private static RenderType world(ResourceLocation shader) {
        return ShaderRegistry.getShader(shader).get();
    }

    private static RenderType gui(ResourceLocation shader) {
        return ShaderRegistry.getGuiShader(shader).get();
    }

    private static TextureAtlasSprite sprite(ResourceLocation name) {
        return Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(name);
    }

    // Ends every batch and gives the vertices that each render type's batch held.
    private static Map<RenderType, List<BufferBuilder.Vertex>> batches(MultiBufferSource.BufferSource buffers) {
        // Ending the batch first pushes every pending buffer into the log. Collectors.toMap throws
        // on a duplicate key, so each render type may appear only once in the log.
        buffers.endBatch();
        return buffers.log.stream().map(MultiBufferSource.Batch.class::cast)
                .collect(Collectors.toMap(MultiBufferSource.Batch::renderType, MultiBufferSource.Batch::vertices));
    }

    /**
     * The tank holds 500 of 1000, and prevScale 0.5 sets the drawn fill to half height. valveFluid
     * is the fluid shown pouring from the valve.
     */
    private static Map<RenderType, List<BufferBuilder.Vertex>> renderTank(Fluid fluid, FluidStack valve) {
        TileEntityFluidTank tile = new TileEntityFluidTank(BlockPos.ZERO, 1000);
        tile.fluidTank.setStack(new FluidStack(fluid, 500));
        tile.prevScale = 0.5F;
        tile.valveFluid = valve;
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        new RenderFluidTank(CONTEXT).render(tile, 0, new PoseStack(), buffers, 0xF000F0, 0);
        return batches(buffers);
    }

    @Test
    void fluidTanksDrawShadedPartsUntintedAndTheOtherPartTheStockWay() throws Exception {
        // Only the still cosmic fluid gets an entry, and its gauge_shader points at the test
        // shader.
        TestHost.reloadGauges(MODID + ":cosmic_fluid", "{'type': 'fluid', 'gauge_shader': 'test:layer'}");
        Map<RenderType, List<BufferBuilder.Vertex>> drawn = renderTank(COSMIC_FLUID.get(), FluidStack.EMPTY);
        // The tank body goes only to the shader batch; the stock translucent sheet receives
        // nothing.
        assertEquals(List.of(world(SHADER)), List.copyOf(drawn.keySet()));
        // One box of 6 faces × 4 vertices.
        assertEquals(24, drawn.get(world(SHADER)).size());
        assertTrue(drawn.get(world(SHADER)).stream().allMatch(vertex -> vertex.color == -1));
        // The highest vertex is the fill top: a 0.0625 inset plus 0.875 of interior height ×
        // prevScale 0.5 = 0.5.
        assertEquals(0.0625F + 0.875F * 0.5F, drawn.get(world(SHADER)).stream().map(vertex -> vertex.y).max(Float::compare).orElseThrow(), 1e-6);

        // A valve carrying the same still fluid adds a second 24-vertex box to the shader batch.
        assertEquals(48, renderTank(COSMIC_FLUID.get(), new FluidStack(COSMIC_FLUID.get(), 100)).get(world(SHADER)).size());
        // The flowing variant has no entry. Its valve part is drawn the stock way into the
        // translucent sheet while the body stays in the shader.
        drawn = renderTank(COSMIC_FLUID.get(), new FluidStack(COSMIC_FLUID_FLOWING.get(), 100));
        assertEquals(24, drawn.get(world(SHADER)).size());
        assertEquals(24, drawn.get(Sheets.translucentCullBlockSheet()).size());
        // A fluid type with negative density.
        Fluid gas = new Fluid() {
            @Override
            public FluidType getFluidType() {
                return new FluidType(FluidType.Properties.create().density(-1000));
            }
        };
        // With that valve fluid, nothing reaches any batch other than the shader's.
        assertEquals(List.of(world(SHADER)), List.copyOf(renderTank(COSMIC_FLUID.get(), new FluidStack(gas, 100)).keySet()));

        // With no entries, the body returns to the translucent sheet, and every UV lies within the
        // water_still sprite.
        TestHost.reloadGauges();
        List<BufferBuilder.Vertex> stock = renderTank(COSMIC_FLUID.get(), FluidStack.EMPTY).get(Sheets.translucentCullBlockSheet());
        TextureAtlasSprite water = sprite(ResourceLocation.parse("minecraft:block/water_still"));
        assertEquals(24, stock.size());
        assertTrue(stock.stream().allMatch(vertex -> vertex.u >= water.getU0() && vertex.u <= water.getU1() && vertex.v >= water.getV0() && vertex.v <= water.getV1()));
    }

    @Test
    void dynamicTanksDrawFluidOrChemicalContentsThroughTheShaderWithTheirValves() throws Exception {
        // The fluid and the gas both get entries on the same shader, so both kinds of contents are
        // checked in the loop below.
        TestHost.reloadGauges(MODID + ":cosmic_fluid", "{'type': 'fluid', 'gauge_shader': 'test:layer'}",
                MODID + ":operation_gas", "{'type': 'mekanism/gas', 'gauge_shader': 'test:layer'}");
        // The first pass fills the fluid tank and the second fills the chemical tank, each on a
        // fresh multiblock.
        for (boolean fluid : new boolean[]{true, false}) {
            // A 3 × 4 × 3 multiblock at (1, 1, 1) with a capacity of 10 000, and one valve at (2,
            // 5, 2).
            TankMultiblockData multiblock = new TankMultiblockData(new BlockPos(1, 1, 1), 3, 4, 3, 10_000);
            multiblock.valves.add(new BlockPos(2, 5, 2));
            multiblock.prevScale = 0.5F;
            TileEntityDynamicTank tile = new TileEntityDynamicTank(new BlockPos(1, 1, 1), multiblock);
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            new RenderDynamicTank(CONTEXT).render(tile, 0, new PoseStack(), buffers, 0, 0);
            // While the tanks are empty, rendering produces no batches at all.
            assertEquals(Map.of(), batches(buffers));
            if (fluid) {
                multiblock.getFluidTank().setStack(new FluidStack(COSMIC_FLUID.get(), 5_000));
            } else {
                multiblock.getChemicalTank().setStack(new ChemicalStack(OPERATION_GAS.get(), 5_000));
            }
            new RenderDynamicTank(CONTEXT).render(tile, 0, new PoseStack(), buffers, 0, 0);
            List<BufferBuilder.Vertex> vertices = batches(buffers).get(world(SHADER));
            // Half-filled contents and the valve are both drawn into the shader batch.
            assertEquals(2 * 48, vertices.size());
            assertEquals(2.0F, vertices.get(8).y, 1e-6);
        }
        TestHost.reloadGauges();
        // With no entries, a half-full fluid multiblock is drawn only into the stock translucent
        // sheet.
        TankMultiblockData multiblock = new TankMultiblockData(BlockPos.ZERO, 3, 4, 3, 10_000);
        multiblock.getFluidTank().setStack(new FluidStack(COSMIC_FLUID.get(), 5_000));
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        new RenderDynamicTank(CONTEXT).render(new TileEntityDynamicTank(BlockPos.ZERO, multiblock), 0, new PoseStack(), buffers, 0, 0);
        assertEquals(List.of(Sheets.translucentCullBlockSheet()), List.copyOf(batches(buffers).keySet()));
    }

    /**
     * Builds vertex data for one unit quad as 4 vertices × 8 ints. x and y go at offsets 0 and 1,
     * with z left at 0. White color goes at 3, and the sprite's u and v at 4 and 5. Light and
     * normal, at 6 and 7, stay 0. Corners run counter-clockwise from the bottom left, and v1 goes
     * at the bottom.
     */
    private static int[] vertices(TextureAtlasSprite sprite) {
        int[] vertices = new int[32];
        float[][] corners = {{0, 0, sprite.getU0(), sprite.getV1()}, {1, 0, sprite.getU1(), sprite.getV1()}, {1, 1, sprite.getU1(), sprite.getV0()},
                {0, 1, sprite.getU0(), sprite.getV0()}};
        for (int i = 0; i < 4; i++) {
            vertices[i * 8] = Float.floatToRawIntBits(corners[i][0]);
            vertices[i * 8 + 1] = Float.floatToRawIntBits(corners[i][1]);
            vertices[i * 8 + 3] = -1;
            vertices[i * 8 + 4] = Float.floatToRawIntBits(corners[i][2]);
            vertices[i * 8 + 5] = Float.floatToRawIntBits(corners[i][3]);
        }
        return vertices;
    }

    // One quad on the unculled list, drawn in two render passes.
    private static final BakedModel ITEM_MODEL = new BakedModel() {
        @Override
        public List<BakedQuad> getQuads(net.minecraft.world.level.block.state.BlockState state, Direction side, net.minecraft.util.RandomSource random) {
            TextureAtlasSprite sprite = sprite(ResourceLocation.parse("test:item"));
            // Only the unculled query, with a null side, returns a quad; each direction returns
            // none.
            return side == null ? List.of(new BakedQuad(vertices(sprite), -1, Direction.SOUTH, sprite, true)) : List.of();
        }

        @Override
        public List<RenderType> getRenderTypes(ItemStack stack) {
            return List.of(Sheets.translucentCullBlockSheet(), RenderType.guiOverlay());
        }
    };

    /**
     * Renders the item with ITEM_MODEL at full light, then flushes and groups the result.
     */
    private static Map<RenderType, List<BufferBuilder.Vertex>> renderItem(net.minecraft.world.item.Item item, ItemDisplayContext context) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        new ItemRenderer(new ItemColors()).render(new ItemStack(item), context, false, new PoseStack(), buffers, 0xF000F0, 0, ITEM_MODEL);
        return batches(buffers);
    }

    /**
     * Expects the four vertices, in quad order, to carry the mask sprite's corner UVs instead of
     * the model sprite's.
     */
    private static void assertInside(TextureAtlasSprite mask, List<BufferBuilder.Vertex> vertices) {
        assertEquals(List.of(mask.getU0(), mask.getU1(), mask.getU1(), mask.getU0()), vertices.stream().map(vertex -> vertex.u).toList());
        assertEquals(List.of(mask.getV1(), mask.getV1(), mask.getV0(), mask.getV0()), vertices.stream().map(vertex -> vertex.v).toList());
    }

    @Test
    void itemsWithAModelEntryGetOneMaskedShaderPassPerRender() throws Exception {
        // The helmet gets an item entry with shader and mask. The diamond block gets a block entry
        // that its block item is expected to use.
        TestHost.reloadGauges(MODID + ":cosmic_diamond_helmet", "{'type': 'item', 'item_shader': 'test:layer', 'item_mask': 'test:mask'}",
                MODID + ":cosmic_diamond_block", "{'type': 'block', 'block_shader': 'test:layer'}");
        Map<RenderType, List<BufferBuilder.Vertex>> drawn = renderItem(COSMIC_DIAMOND_HELMET.get(), ItemDisplayContext.GUI);
        // The two stock passes still draw their four vertices each.
        assertEquals(8, drawn.get(Sheets.translucentCullBlockSheet()).size() + drawn.get(RenderType.guiOverlay()).size());
        // In the GUI context the shader pass uses the GUI render type, and its UVs are moved onto
        // the mask sprite.
        assertInside(sprite(MASK), drawn.get(gui(SHADER)));
        // In a world context the helmet adds only four shader vertices, one pass, even though the
        // model has two render types.
        assertEquals(4, renderItem(COSMIC_DIAMOND_HELMET.get(), ItemDisplayContext.FIXED).get(world(SHADER)).size());
        assertEquals(4, renderItem(COSMIC_DIAMOND_BLOCK_ITEM.get(), ItemDisplayContext.FIXED).get(world(SHADER)).size());
        // The boots have no entry and so produce no shader batch.
        assertNull(renderItem(COSMIC_DIAMOND_BOOTS.get(), ItemDisplayContext.FIXED).get(world(SHADER)));

        RenderType cosmic = world(ResourceLocation.parse("renderblender:cosmic"));
        // The apple has no entry in this reload, yet its GUI render still has vertices under the
        // world render type of renderblender:cosmic, mapped onto the default mask.
        assertInside(sprite(ShaderRegistry.defaultMask()), renderItem(COSMIC_APPLE.get(), ItemDisplayContext.GUI).get(cosmic));
    }

    @Test
    void blockAndArmorModelsAreRedrawnThroughTheMaskIntoTheShader() {
        // A shader-and-mask detail with no frame texture, duration 1 and 10 frames.
        AnimDetail detail = new AnimDetail(null, 1, 10, SHADER, MASK);
        BlockPos pos = new BlockPos(3, 4, 5);
        var state = COSMIC_DIAMOND_BLOCK.get().defaultBlockState();
        List<Long> draws = new ArrayList<>();
        // The block model records the first long of each random it is given. For every query it
        // returns one quad facing the queried side, or UP when the side is null.
        BakedModel block = (blockState, side, random) -> {
            draws.add(random.nextLong());
            TextureAtlasSprite sprite = sprite(ResourceLocation.parse("test:block"));
            return List.of(new BakedQuad(vertices(sprite), -1, side == null ? Direction.UP : side, sprite, true));
        };
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        AnimatedModelRenderer.renderBlockModel(block, state, null, pos, new BlockColors(), new PoseStack(), buffers, 0, 0, detail, false);
        List<BufferBuilder.Vertex> drawn = batches(buffers).get(world(SHADER));
        // Six direction queries plus the unculled one give 7 quads of 4 vertices.
        assertEquals(7 * 4, drawn.size());
        // The x and y normals follow the Direction order DOWN, UP, NORTH, SOUTH, WEST, EAST, then
        // UP for the null query. That gives x 0,0,0,0,-1,1,0 and y -1,1,0,0,0,0,1.
        assertEquals(List.of(0F, 0F, 0F, 0F, -1F, 1F, 0F), List.of(0, 1, 2, 3, 4, 5, 6).stream().map(face -> drawn.get(face * 4).normal[0]).toList());
        assertEquals(List.of(-1F, 1F, 0F, 0F, 0F, 0F, 1F), List.of(0, 1, 2, 3, 4, 5, 6).stream().map(face -> drawn.get(face * 4).normal[1]).toList());
        assertInside(sprite(MASK), drawn.subList(0, 4));
        // Each of the seven queries receives a random reseeded from state.getSeed(pos), so each
        // first long matches java.util.Random seeded the same way.
        long first = new Random(state.getSeed(pos)).nextLong();
        assertEquals(List.of(first, first, first, first, first, first, first), draws);

        // Drawing into a caller-owned BufferBuilder gives the same 28 vertices.
        BufferBuilder own = new BufferBuilder();
        AnimatedModelRenderer.renderMaskedBlockModelToConsumer(block, state, null, pos, new BlockColors(), new PoseStack(), own, 0, 0, detail, ModelData.EMPTY, null);
        assertEquals(7 * 4, own.vertices.size());
        // The unculled quad comes last, at vertices 24–27, and is remapped onto the mask too.
        assertInside(sprite(MASK), own.vertices.subList(24, 28));

        Model armor = new Model() {
            @Override
            public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int light, int overlay) {
                // A single vertex at u, v = 0.5, 0.5.
                buffer.addVertex(0, 0, 0, -1, 0.5F, 0.5F, overlay, light, 0, 1, 0);
            }
        };
        buffers = new MultiBufferSource.BufferSource();
        AnimatedModelRenderer.renderArmorModel(armor, new PoseStack(), buffers, 0, 0, detail);
        BufferBuilder.Vertex vertex = batches(buffers).get(world(SHADER)).get(0);
        // A source u of 0.5 lands at the midpoint of the mask's u range.
        assertEquals((sprite(MASK).getU0() + sprite(MASK).getU1()) / 2, vertex.u, 1e-6);

        buffers = new MultiBufferSource.BufferSource();
        // A detail with a frame texture but no shader.
        AnimDetail noShader = new AnimDetail(ResourceLocation.parse("test:frames"), 1, 10, null, MASK);
        AnimatedModelRenderer.renderBlockModel(block, state, null, pos, new BlockColors(), new PoseStack(), buffers, 0, 0, noShader, false);
        AnimatedModelRenderer.renderArmorModel(armor, new PoseStack(), buffers, 0, 0, noShader);
        // Neither the block path nor the armor path writes anything when the detail has no shader.
        assertEquals(Map.of(), batches(buffers));
    }
}
