// Stand-in for Mekanism: a formed dynamic tank, its merged fluid or chemical tank, valves and shown scale.
package mekanism.common.content.tank;

import java.util.LinkedHashSet;
import java.util.Set;

import mekanism.api.chemical.BasicChemicalTank;
import mekanism.api.chemical.IChemicalTank;
import mekanism.api.fluid.IExtendedFluidTank;
import mekanism.common.capabilities.fluid.BasicFluidTank;
import mekanism.common.capabilities.merged.MergedTank;

import net.minecraft.core.BlockPos;

/**
 * Both tanks get one fixed capacity here, unlike Mekanism, where a dynamic tank's capacity follows
 * its formed volume.
 */
public class TankMultiblockData {
    public final BlockPos renderLocation;
    public final int length;
    public final int height;
    public final int width;
    public final Set<BlockPos> valves = new LinkedHashSet<>();
    public final MergedTank mergedTank;
    public float prevScale;
    private final IExtendedFluidTank fluidTank;
    private final IChemicalTank chemicalTank;

    public TankMultiblockData(BlockPos renderLocation, int length, int height, int width, int capacity) {
        this.renderLocation = renderLocation;
        this.length = length;
        this.height = height;
        this.width = width;
        this.fluidTank = new BasicFluidTank(capacity);
        this.chemicalTank = new BasicChemicalTank(capacity, capacity, chemical -> true);
        this.mergedTank = new MergedTank(fluidTank, chemicalTank);
    }

    public IExtendedFluidTank getFluidTank() {
        return fluidTank;
    }

    public IChemicalTank getChemicalTank() {
        return chemicalTank;
    }
}
