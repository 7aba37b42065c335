// Stands in for net.minecraft.world.level.chunk.ChunkGenerator: flat terrain, solid below a set height, one biome.
package net.minecraft.world.level.chunk;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    private final int terrainHeight;
    private final ResourceLocation biome;

    public ChunkGenerator(int terrainHeight, ResourceLocation biome) {
        this.terrainHeight = terrainHeight;
        this.biome = biome;
    }

    public ResourceLocation getBiome() {
        return biome;
    }

    public int getSeaLevel() {
        // Fixed here, where the game's generators take these from their settings.
        return 63;
    }

    public int getMinY() {
        return -64;
    }

    public int getGenDepth() {
        return 384;
    }

    /** The height of the first air block above the ground. */
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        // Ignores every argument, where the game's generators compute each column's height.
        return terrainHeight;
    }

    public int getFirstFreeHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return getBaseHeight(x, z, type, level, random);
    }

    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return getBaseHeight(x, z, type, level, random) - 1;
    }
}
