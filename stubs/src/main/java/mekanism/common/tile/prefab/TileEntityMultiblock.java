// Stand-in for Mekanism: a block entity that is part of a formed multiblock.
package mekanism.common.tile.prefab;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class TileEntityMultiblock<DATA> extends BlockEntity {
    protected TileEntityMultiblock(BlockPos pos) {
        super(pos);
    }

    public abstract DATA getMultiblock();
}
