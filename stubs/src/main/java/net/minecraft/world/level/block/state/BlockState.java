// Stand-in for Minecraft: a block in the world, with the fluid it holds.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;
    private final FluidState fluidState;

    public BlockState(Block block, FluidState fluidState) {
        this.block = block;
        this.fluidState = fluidState;
    }

    public Block getBlock() {
        return block;
    }

    public FluidState getFluidState() {
        return fluidState;
    }

    public boolean isSolidRender(BlockAndTintGetter level, BlockPos pos) {
        return block.properties.canOcclude;
    }

    // The per-position seed that picks a model's random variant.
    public long getSeed(BlockPos pos) {
        // The formula differs from Minecraft's, so variant picks won't match the game.
        return pos.getX() * 73856093L ^ pos.getY() * 19349663L ^ pos.getZ() * 83492791L;
    }
}
