// Stand-in for Mekanism: a fluid tank block, its contents, shown scale and the fluid flowing from its valve.
package mekanism.common.tile;

import mekanism.common.capabilities.fluid.BasicFluidTank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.fluids.FluidStack;

public class TileEntityFluidTank extends BlockEntity {
    public final BasicFluidTank fluidTank;
    public float prevScale;
    public FluidStack valveFluid = FluidStack.EMPTY;

    public TileEntityFluidTank(BlockPos pos, int capacity) {
        super(pos);
        this.fluidTank = new BasicFluidTank(capacity);
    }
}
