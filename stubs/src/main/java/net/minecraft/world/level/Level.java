// Stands in for net.minecraft.world.level.Level: flat terrain from its generator, and the chunks generated so far.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

import java.util.HashSet;
import java.util.Set;

public abstract class Level implements LevelHeightAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    protected final ChunkGenerator generator;
    /** Generated chunks, which count as loaded. */
    protected final Set<ChunkPos> chunks = new HashSet<>();

    protected Level(ChunkGenerator generator) {
        this.generator = generator;
    }

    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public RegistryAccess registryAccess() {
        return new RegistryAccess();
    }

    public int getSeaLevel() {
        return generator.getSeaLevel();
    }

    @Override
    public int getMinBuildHeight() {
        return generator.getMinY();
    }

    @Override
    public int getMaxBuildHeight() {
        return generator.getMinY() + generator.getGenDepth();
    }

    public boolean isInWorldBounds(BlockPos pos) {
        // Rejects x or z of exactly -30000000, which the game's bounds, from -30000000 inclusive
        // to 30000000 exclusive, accept.
        return pos.getY() >= getMinBuildHeight() && pos.getY() < getMaxBuildHeight() && Math.abs(pos.getX()) < 30000000 && Math.abs(pos.getZ()) < 30000000;
    }

    public BlockState getBlockState(BlockPos pos) {
        boolean solid = pos.getY() >= getMinBuildHeight() && pos.getY() < generator.getBaseHeight(pos.getX(), pos.getZ(), null, this, null);
        return solid ? BlockState.STONE : BlockState.AIR;
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return chunks.contains(new ChunkPos(chunkX, chunkZ));
    }

    public boolean isLoaded(BlockPos pos) {
        // Ignores Y, where the game reports positions outside the build height as not loaded.
        return hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }
}
