// Stand-in for Minecraft: a block type.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

/**
 * A new state each call, not Minecraft's shared one.
 */
public class Block extends BlockBehaviour {
    public Block(Properties properties) {
        super(properties);
    }

    public BlockState defaultBlockState() {
        return new BlockState(this, Fluids.EMPTY.defaultFluidState());
    }
}
