// Stands in for net.minecraft.world.level.LevelHeightAccessor: the build height range.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int getMinBuildHeight();

    int getMaxBuildHeight();
}
