// Stand-in for NeoForge: its built-in capabilities.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

public final class Capabilities {
    public static final class FluidHandler {
        /**
         * NeoForge's item capabilities also take a context type, Void for this one; here there is
         * none.
         */
        public static final ItemCapability<IFluidHandlerItem> ITEM = new ItemCapability<>(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_handler_item"));
    }
}
