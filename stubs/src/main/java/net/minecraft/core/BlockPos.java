// Stand-in for Minecraft: a block position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * Only up and the four horizontal neighbours have shortcuts here; Minecraft's BlockPos also has
 * below and many more.
 */
public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(Vec3 position) {
        return new BlockPos((int) Math.floor(position.x), (int) Math.floor(position.y), (int) Math.floor(position.z));
    }

    public BlockPos relative(Direction direction) {
        Vec3i normal = direction.getNormal();
        return new BlockPos(getX() + normal.getX(), getY() + normal.getY(), getZ() + normal.getZ());
    }

    public BlockPos above() {
        return relative(Direction.UP);
    }

    public BlockPos north() {
        return relative(Direction.NORTH);
    }

    public BlockPos south() {
        return relative(Direction.SOUTH);
    }

    public BlockPos west() {
        return relative(Direction.WEST);
    }

    public BlockPos east() {
        return relative(Direction.EAST);
    }
}
