// Stand-in for Minecraft: a named vertex format and render state under which batches are drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

public abstract class RenderType extends RenderStateShard {
    private static final RenderType GUI_OVERLAY = create("gui_overlay", DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 256, false, false,
            CompositeState.builder().setTransparencyState(TRANSLUCENT_TRANSPARENCY).setDepthTestState(NO_DEPTH_TEST).createCompositeState(false));

    private final VertexFormat format;

    protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload,
                         Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                                    boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                () -> state.shards.forEach(RenderStateShard::setupRenderState), () -> state.shards.forEach(RenderStateShard::clearRenderState)) {
            @Override
            public String toString() {
                return "RenderType[" + name + ":" + state.shards + "]";
            }
        };
    }

    public static RenderType guiOverlay() {
        return GUI_OVERLAY;
    }

    public VertexFormat format() {
        return format;
    }

    public static final class CompositeState {
        private final List<RenderStateShard> shards;

        private CompositeState(List<RenderStateShard> shards) {
            this.shards = shards;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            /**
             * Appends in call order, so a setter called twice keeps both shards and setup runs in
             * call order; Minecraft's builder holds one slot per kind and applies them in a fixed
             * order.
             */
            private Builder add(RenderStateShard shard) {
                shards.add(shard);
                return this;
            }

            public Builder setShaderState(ShaderStateShard shard) {
                return add(shard);
            }

            public Builder setDepthTestState(DepthTestStateShard shard) {
                return add(shard);
            }

            public Builder setLightmapState(RenderStateShard shard) {
                return add(shard);
            }

            public Builder setTransparencyState(RenderStateShard shard) {
                return add(shard);
            }

            public Builder setTextureState(RenderStateShard shard) {
                return add(shard);
            }

            public Builder setCullState(RenderStateShard shard) {
                return add(shard);
            }

            public Builder setWriteMaskState(RenderStateShard shard) {
                return add(shard);
            }

            /**
             * The outline flag is ignored here; Minecraft uses it to pick whether the type draws
             * an outline.
             */
            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState(List.copyOf(shards));
            }
        }
    }
}
