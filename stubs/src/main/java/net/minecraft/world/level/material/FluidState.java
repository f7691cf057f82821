// Stand-in for Minecraft: a fluid in a block, with its amount out of 8 (8 for a source).
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid type;
    private final int amount;

    public FluidState(Fluid type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Fluid getType() {
        return type;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }

    public float getOwnHeight() {
        return amount / 9.0F;
    }
}
