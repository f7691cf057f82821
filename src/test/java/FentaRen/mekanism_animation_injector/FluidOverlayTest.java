/*
 * Checks that a rendered frame draws cosmic fluid source blocks a second time through the shader
 * named in their gauge entry. Setup gives the fluid an entry whose gauge_shader is test:overlay,
 * registers that shader, places one source at (2, 64, 3) and puts the camera at (0.5, 65.5, 0.5).
 * renderFrame then clears the buffer log, draws one frame and keeps only the vertices from batches
 * of the overlay's world render type. Vertex positions therefore come out relative to the camera.
 */
package FentaRen.mekanism_animation_injector;

import static FentaRen.mekanism_animation_injector.TestHost.MODID;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import FentaRen.mekanism_animation_injector.client.ShaderRegistry;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FluidOverlayTest {
    private static final ResourceLocation SHADER = ResourceLocation.parse("test:overlay");
    private ClientLevel level;

    @BeforeEach
    void levelWithACosmicFluidSource() throws Exception {
        TestHost.reloadGauges(MODID + ":cosmic_fluid", "{'type': 'fluid', 'gauge_shader': 'test:overlay'}");
        ShaderRegistry.registerShaderInstance(SHADER, () -> new ShaderInstance("test:overlay"));
        level = new ClientLevel();
        level.setBlock(new BlockPos(2, 64, 3), Mekanism_animation_injector.COSMIC_FLUID_BLOCK.get().defaultBlockState());
        Minecraft.getInstance().level = level;
        Minecraft.getInstance().getCamera().setPosition(new Vec3(0.5, 65.5, 0.5));
    }

    private static List<BufferBuilder.Vertex> renderFrame() {
        // The log is shared by every frame, so it is cleared first; otherwise vertices from
        // earlier frames would be counted again.
        List<Object> log = Minecraft.getInstance().renderBuffers().bufferSource().log;
        log.clear();
        Minecraft.getInstance().renderFrame();
        RenderType overlay = ShaderRegistry.getShader(SHADER).get();
        return log.stream().map(MultiBufferSource.Batch.class::cast).filter(batch -> batch.renderType() == overlay)
                .flatMap(batch -> batch.vertices().stream()).toList();
    }

    @Test
    void aFrameDrawsTheTopAndSidesOfALoneSourceThroughItsShader() {
        List<BufferBuilder.Vertex> vertices = renderFrame();
        // Five faces of four vertices each: the top and the four sides of the single source.
        assertEquals(5 * 4, vertices.size());
        BufferBuilder.Vertex top = vertices.get(0);
        assertEquals(1.5F, top.x, 1e-4);
        // The first top vertex sits 20/27 of a block above the block's base at y 64, lifted by
        // 0.005, minus the camera's 65.5. Its x is 2 - 0.5 = 1.5 and its z is 3 - 0.5 = 2.5.
        assertEquals(64 + 20 / 27.0F + 0.005F - 65.5F, top.y, 1e-4);
        assertEquals(2.5F, top.z, 1e-4);
        for (BufferBuilder.Vertex vertex : vertices) {
            // Every overlay vertex is untinted opaque white at full brightness, so the shader
            // alone decides how it looks.
            assertEquals(0xFFFFFFFF, vertex.color);
            assertEquals(0xF000F0, vertex.light);
        }
    }

    @Test
    void facesBetweenTwoSourcesAreLeftOutAndFluidsWithoutEntryAddNothing() throws Exception {
        level.setBlock(new BlockPos(3, 64, 3), Mekanism_animation_injector.COSMIC_FLUID_BLOCK.get().defaultBlockState());
        // The two neighbours each lose the side they share, which leaves 2 sources × 4 faces × 4
        // vertices = 32.
        assertEquals(2 * 4 * 4, renderFrame().size());
        // A reload with no files drops the fluid's entry, and the overlay then draws nothing.
        TestHost.reloadGauges();
        assertEquals(0, renderFrame().size());
    }
}
