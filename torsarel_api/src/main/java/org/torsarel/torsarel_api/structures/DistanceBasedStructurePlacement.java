/*
 * Chooses at most one structure chunk per square region of chunks. The region and offset are
 * recomputed on every call from the level seed, the region coordinates and the salt, with no
 * stored state. Every chunk of a region therefore derives the same random offset, and only the
 * chunk at that offset answers true. The rarity multiplier is read from the API config on each
 * call, so a relaunch with a new value changes the picks of an already built placement without
 * rebuilding it.
 */
package org.torsarel.torsarel_api.structures;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.Torsarel_api;

/**
 * One structure chunk in each spacing-by-spacing region of chunks, at a random offset below
 * spacing minus separation. Spacing and separation are multiplied by StructuresRarityMultiplier.
 */
public class DistanceBasedStructurePlacement extends StructurePlacement {
    /**
     * Spacing and separation decode only within 0 to 4096; salt accepts any int and is kept by the
     * base class, which salt() reads back.
     */
    public static final MapCodec<DistanceBasedStructurePlacement> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                            Codec.intRange(0, 4096).fieldOf("spacing").forGetter(placement -> placement.spacing),
                            Codec.intRange(0, 4096).fieldOf("separation").forGetter(placement -> placement.separation),
                            Codec.INT.fieldOf("salt").forGetter(placement -> placement.salt())
                    )
                    .apply(instance, DistanceBasedStructurePlacement::new)
    );

    private final int spacing;
    private final int separation;

    public DistanceBasedStructurePlacement(int spacing, int separation, int salt) {
        // A zero locate offset, frequency 1.0 and no exclusion zone leave the choice to
        // isPlacementChunk alone.
        super(Vec3i.ZERO, FrequencyReductionMethod.DEFAULT, 1.0F, salt, Optional.empty());
        this.spacing = spacing;
        this.separation = separation;
    }

    @Override
    protected boolean isPlacementChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        double multiplier = (Double) API.getValue("torsarel_api:StructuresRarityMultiplier");
        // Scaling truncates toward zero: spacing 10, separation 4 and multiplier 2 give 20 and 8,
        // so offsets fall in 0 to 11.
        int spacing = (int) (this.spacing * multiplier);
        int separation = (int) (this.separation * multiplier);

        // floorDiv keeps negative chunks in the right region: with spacing 20, chunk -1 is in
        // region -1, which covers chunks -20 to -1, not in region 0.
        int regionX = Math.floorDiv(chunkX, spacing);
        int regionZ = Math.floorDiv(chunkZ, spacing);
        // The region products are computed in long arithmetic, so each region gets its own seed
        // and the same seed on every call for that region.
        RandomSource random = RandomSource.create(state.getLevelSeed() + regionX * 341873128712L + regionZ * 132897987541L + salt());
        int offsetX = random.nextInt(spacing - separation);
        int offsetZ = random.nextInt(spacing - separation);

        // True only for the single chunk at the region origin plus the offset; every other chunk
        // in the region answers false.
        return chunkX == regionX * spacing + offsetX && chunkZ == regionZ * spacing + offsetZ;
    }

    @Override
    public StructurePlacementType<?> type() {
        return Torsarel_api.DISTANCE_BASED_STRUCTURE_PLACEMENT.get();
    }
}
