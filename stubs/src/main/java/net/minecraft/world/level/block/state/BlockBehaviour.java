// Stand-in for Minecraft: the shared base of blocks and the properties they are built from.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

/**
 * Properties carry only occlusion, so ofFullCopy copies nothing else, unlike Minecraft's full
 * copy.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        boolean canOcclude = true;

        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties copy = new Properties();
            copy.canOcclude = block.properties.canOcclude;
            return copy;
        }

        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }
    }
}
