// Stand-in for Mekanism: a block of a dynamic tank.
package mekanism.common.tile.multiblock;

import mekanism.common.content.tank.TankMultiblockData;
import mekanism.common.tile.prefab.TileEntityMultiblock;

import net.minecraft.core.BlockPos;

public class TileEntityDynamicTank extends TileEntityMultiblock<TankMultiblockData> {
    private final TankMultiblockData multiblock;

    public TileEntityDynamicTank(BlockPos pos, TankMultiblockData multiblock) {
        super(pos);
        this.multiblock = multiblock;
    }

    /**
     * Fixed here; in Mekanism it follows the formed structure.
     */
    @Override
    public TankMultiblockData getMultiblock() {
        return multiblock;
    }
}
