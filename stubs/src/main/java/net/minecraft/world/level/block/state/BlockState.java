// Stands in for net.minecraft.world.level.block.state.BlockState: solid stone or air.
package net.minecraft.world.level.block.state;

public class BlockState {
    public static final BlockState STONE = new BlockState(false);
    public static final BlockState AIR = new BlockState(true);
    private final boolean air;

    private BlockState(boolean air) {
        this.air = air;
    }

    public boolean isAir() {
        return air;
    }
}
