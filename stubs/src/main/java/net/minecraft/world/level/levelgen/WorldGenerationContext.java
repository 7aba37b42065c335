// Stands in for net.minecraft.world.level.levelgen.WorldGenerationContext: the generator's height range.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class WorldGenerationContext {
    private final int minY;

    public WorldGenerationContext(ChunkGenerator generator, LevelHeightAccessor level) {
        this.minY = Math.max(level.getMinBuildHeight(), generator.getMinY());
    }

    public int getMinGenY() {
        return minY;
    }
}
