// Stands in for net.minecraft.world.level.levelgen.structure.Structure: settings, generation context and stub.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

public abstract class Structure {
    /** A structure decoded by the codec of the type registered under its "type". */
    public static final Codec<Structure> DIRECT_CODEC = json -> {
        ResourceLocation type = ResourceLocation.parse(json.getAsJsonObject().get("type").getAsString());
        StructureType<?> structureType = BuiltInRegistries.STRUCTURE_TYPE.get(type);
        if (structureType == null) throw new IllegalArgumentException("Unknown structure type: " + type);
        return structureType.codec().decode(json.getAsJsonObject());
    };
    /** A reference to a registered structure, by name. */
    public static final Codec<Holder<Structure>> CODEC = json -> RegistryAccess.registry(Registries.STRUCTURE)
            .getOrCreateHolder(ResourceKey.create(Registries.STRUCTURE, ResourceLocation.parse(json.getAsString())));

    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(structure -> structure.settings);
    }

    public List<ResourceLocation> biomes() {
        return settings.biomes();
    }

    /**
     * No biome check is made, so every stub from findGenerationPoint is returned. The game drops a
     * stub whose position lies outside the structure's biomes.
     */
    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) {
        return findGenerationPoint(context);
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    public record StructureSettings(List<ResourceLocation> biomes, JsonObject spawnOverrides, String step, String terrainAdaptation) {
        private static final Codec<JsonObject> OBJECT = JsonElement::getAsJsonObject;
        /**
         * Here biomes must be a list of ids, where the game also accepts a single id or a "#" tag.
         * The step stays a raw string that is never checked against the decoration steps.
         */
        public static final MapCodec<StructureSettings> CODEC = json -> new StructureSettings(
                ResourceLocation.CODEC.listOf().fieldOf("biomes").decode(json),
                OBJECT.fieldOf("spawn_overrides").decode(json),
                Codec.STRING.fieldOf("step").decode(json),
                Codec.STRING.optionalFieldOf("terrain_adaptation", "none").decode(json));
    }

    public record GenerationContext(ChunkGenerator chunkGenerator, RandomState randomState, RandomSource random, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
    }

    public record GenerationStub(BlockPos position, Either<Consumer<StructurePiecesBuilder>, StructurePiecesBuilder> generator) {
        public GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
            this(position, Either.left(generator));
        }

        public StructurePiecesBuilder getPiecesBuilder() {
            return generator.right().orElseGet(() -> {
                StructurePiecesBuilder builder = new StructurePiecesBuilder();
                generator.left().get().accept(builder);
                return builder;
            });
        }
    }
}
