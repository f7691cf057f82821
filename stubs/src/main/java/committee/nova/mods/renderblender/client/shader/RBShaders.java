// Stand-in for RenderBlender: its shaders, the time its animations count from, and the uniforms its setups write.
package committee.nova.mods.renderblender.client.shader;

import com.mojang.blaze3d.shaders.Uniform;

import net.minecraft.client.renderer.ShaderInstance;

public class RBShaders {
    public static final ShaderInstance COSMIC_SHADER = new ShaderInstance("renderblender:cosmic");
    public static final ShaderInstance COSMIC_ARMOR_SHADER = new ShaderInstance("renderblender:cosmic_armor");
    public static final ShaderInstance ETERNAL_SHADER = new ShaderInstance("renderblender:eternal");
    public static final ShaderInstance HELL_SHADER = new ShaderInstance("renderblender:hell");
    public static final ShaderInstance UNSTABLE_SHADER = new ShaderInstance("renderblender:unstable");
    public static long renderTime = System.currentTimeMillis();
    public static final Uniform cosmicTime = new Uniform(), cosmicYaw = new Uniform(), cosmicPitch = new Uniform(), cosmicExternalScale = new Uniform(), cosmicOpacity = new Uniform(), cosmicUVs = new Uniform();
    public static final Uniform eternalTime = new Uniform(), eternalYaw = new Uniform(), eternalPitch = new Uniform(), eternalExternalScale = new Uniform(), eternalOpacity = new Uniform(), eternalUVs = new Uniform();
    public static final Uniform hellTime = new Uniform(), hellYaw = new Uniform(), hellPitch = new Uniform(), hellExternalScale = new Uniform(), hellOpacity = new Uniform(), hellUVs = new Uniform();
    public static final Uniform unstableTime = new Uniform(), unstableYaw = new Uniform(), unstablePitch = new Uniform(), unstableExternalScale = new Uniform(), unstableOpacity = new Uniform(), unstableUVs = new Uniform();
}
