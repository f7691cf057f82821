// Stand-in for Minecraft: the vanilla blocks the callers name.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Water is a plain Block here, not a LiquidBlock as in Minecraft.
 */
public class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().noOcclusion()));
    public static final Block WATER = register("water", new Block(BlockBehaviour.Properties.of().noOcclusion()));
    public static final Block DIAMOND_BLOCK = register("diamond_block", new Block(BlockBehaviour.Properties.of()));

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.parse(name), block);
    }
}
