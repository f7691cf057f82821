// Stand-in for Minecraft: the client's world, holding block states by position; a chunk is loaded where something was set.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class ClientLevel implements BlockAndTintGetter {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Set<Long> chunks = new HashSet<>();
    private long gameTime;

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        chunks.add(chunkKey(pos.getX() >> 4, pos.getZ() >> 4));
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return chunks.contains(chunkKey(chunkX, chunkZ));
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        // Packs x into the high half and z into the low; Minecraft's ChunkPos.asLong puts x low
        // and z high, so these keys do not match its.
        return (long) chunkX << 32 | chunkZ & 0xFFFFFFFFL;
    }
}
