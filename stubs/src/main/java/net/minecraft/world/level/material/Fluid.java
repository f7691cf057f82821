// Stand-in for Minecraft: a fluid, with NeoForge's fluid type.
package net.minecraft.world.level.material;

import net.neoforged.neoforge.fluids.FluidType;

public abstract class Fluid {
    public FluidState defaultFluidState() {
        return new FluidState(this, 8);
    }

    public boolean isSame(Fluid other) {
        return other == this;
    }

    public abstract FluidType getFluidType();
}
