// Stand-in for Minecraft: the vanilla fluids the callers name.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * Only the empty fluid exists; Minecraft's water and lava are absent.
 */
public class Fluids {
    public static final Fluid EMPTY = BuiltInRegistries.FLUID.register(ResourceLocation.parse("empty"), new Fluid() {
        private final FluidType type = new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.air"));

        @Override
        public FluidType getFluidType() {
            return type;
        }
    });
}
