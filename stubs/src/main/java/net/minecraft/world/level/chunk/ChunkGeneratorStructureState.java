// Stands in for net.minecraft.world.level.chunk.ChunkGeneratorStructureState: the level seed for placements.
package net.minecraft.world.level.chunk;

public class ChunkGeneratorStructureState {
    private final long levelSeed;

    public ChunkGeneratorStructureState(long levelSeed) {
        this.levelSeed = levelSeed;
    }

    public long getLevelSeed() {
        return levelSeed;
    }
}
