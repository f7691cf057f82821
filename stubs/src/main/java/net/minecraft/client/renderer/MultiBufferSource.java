// Stand-in for Minecraft: hands out one buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    // Ending a batch "draws" it: the render type's state is set up and cleared, and the vertices it held are logged.
    class BufferSource implements MultiBufferSource {
        public final List<Object> log;
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        public BufferSource(List<Object> log) {
            this.log = log;
        }

        public BufferSource() {
            this(new ArrayList<>());
        }

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            // Buffers stay open until ended here; Minecraft ends the previous non-fixed batch when
            // another type is asked for.
            return buffers.computeIfAbsent(renderType, type -> new BufferBuilder());
        }

        public void endBatch() {
            List.copyOf(buffers.keySet()).forEach(this::endBatch);
        }

        public void endBatch(RenderType renderType) {
            BufferBuilder buffer = buffers.remove(renderType);
            if (buffer != null && !buffer.vertices.isEmpty()) {
                renderType.setupRenderState();
                log.add(new Batch(renderType, buffer.vertices));
                renderType.clearRenderState();
            }
        }
    }

    record Batch(RenderType renderType, List<BufferBuilder.Vertex> vertices) {
    }
}
