// Stand-in for NeoForge: the shared properties of a fluid's source and flowing forms.
package net.neoforged.neoforge.fluids;

import java.util.function.Consumer;

import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

public class FluidType {
    private final String descriptionId;
    private final int density;

    public FluidType(Properties properties) {
        this.descriptionId = properties.descriptionId;
        this.density = properties.density;
    }

    public String getDescriptionId() {
        // Null when no descriptionId was set; NeoForge derives one from the registry name.
        return descriptionId;
    }

    public int getDensity() {
        return density;
    }

    // Hands the client-side rendering properties to the consumer; a type without them hands none.
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
    }

    public static final class Properties {
        private String descriptionId;
        private int density = 1000;

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }
    }
}
