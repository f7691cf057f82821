package FentaRen.mekanism_animation_injector;

import net.neoforged.neoforge.common.ModConfigSpec;

// The mod's COMMON config. It holds no options yet; the main class registers SPEC with its container.
public class Config {
    /**
     * Built from an empty builder, so the spec defines no values to read.
     */
    static final ModConfigSpec SPEC = new ModConfigSpec.Builder().build();
}
