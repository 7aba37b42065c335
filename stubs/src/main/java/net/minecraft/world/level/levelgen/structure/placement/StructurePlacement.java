// Stands in for net.minecraft.world.level.levelgen.structure.placement.StructurePlacement: which chunks get a structure.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

import java.util.Optional;

public abstract class StructurePlacement {
    /** A placement decoded by the codec of the type registered under its "type". */
    public static final Codec<StructurePlacement> CODEC = json -> {
        ResourceLocation type = ResourceLocation.parse(json.getAsJsonObject().get("type").getAsString());
        StructurePlacementType<?> placementType = BuiltInRegistries.STRUCTURE_PLACEMENT.get(type);
        if (placementType == null) throw new IllegalArgumentException("Unknown structure placement type: " + type);
        return placementType.codec().decode(json.getAsJsonObject());
    };
    private final int salt;

    /**
     * Only the salt is kept. The offset, frequency, reduction method and exclusion zone are
     * dropped.
     */
    protected StructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency, int salt, Optional<ExclusionZone> exclusionZone) {
        this.salt = salt;
    }

    protected int salt() {
        return salt;
    }

    /**
     * Only the placement check runs, with no frequency roll and no exclusion-zone test as in the
     * game.
     */
    public boolean isStructureChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        return isPlacementChunk(state, chunkX, chunkZ);
    }

    protected abstract boolean isPlacementChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ);

    public abstract StructurePlacementType<?> type();

    public enum FrequencyReductionMethod {
        DEFAULT
    }

    public record ExclusionZone(Holder<StructureSet> otherSet, int chunkCount) {
    }
}
