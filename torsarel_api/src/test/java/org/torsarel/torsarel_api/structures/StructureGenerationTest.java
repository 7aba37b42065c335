/*
 * Tests generation of the custom structure type. Each test starts from a fresh launch with default
 * config, builds a structure from JSON over a newly registered template pool, and calls
 * findValidGenerationPoint directly through find and generate. The tests cover the placement's
 * spread, chunk claims in TERRAIN_CACHE with the spawned event, the 500-block lift, the decoding
 * of ExtraOptions, and custom spawning through a class registered as a mod.
 */
package org.torsarel.torsarel_api.structures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.Launch;
import org.torsarel.torsarel_api.events.onStructureSpawned;

class StructureGenerationTest {
    @TempDir
    Path dir;

    /** Called by the API as the registered mod "customtest". */
    public static class CustomSpawnMod {
        /**
         * Static and never cleared, so it collects events from every test in the JVM; the custom
         * spawn test checks with contains for that reason.
         */
        static final List<String> spawnEvents = new ArrayList<>();

        public static List<PoolElementStructurePiece> customSpawn(Structure.GenerationContext context, BlockPos genPos, String structureId) {
            // The box runs from 0 to 1 on each axis, so its center is (1, 1, 1), which the custom
            // spawn test finds at index 1 of the generated pieces.
            return List.of(new PoolElementStructurePiece(new BoundingBox(0, 0, 0, 1, 1, 1)));
        }

        public static void onStructureSpawn(String event, Structure.GenerationContext context) {
            spawnEvents.add(event);
        }
    }

    @BeforeEach
    void start() throws Exception {
        // Relaunching with an empty config before each test undoes values set by earlier tests,
        // such as a multiplier of 2 or DefaultDoExtraChecksValue set to false.
        Launch.run(dir, "");
    }

    /** A structure of the custom type over the pool namespace:path, with the given extra fields. */
    static TorsarelStructureExtra structure(String pool, int maxDistance, String extra) {
        // The pool is registered before decoding so that start_pool names a pool that exists.
        Registry.register(RegistryAccess.registry(Registries.TEMPLATE_POOL), ResourceLocation.parse(pool), new StructureTemplatePool());
        // The extra text is placed right after max_distance_from_center, so a non-empty value must
        // begin with a comma.
        String json = """
                {"type": "torsarel_api:torsarel_structures_extra", "biomes": ["plains"], "spawn_overrides": {}, "step": "surface_structures",
                 "start_pool": "%s", "size": 1, "start_height": {"absolute": 0}, "project_start_to_heightmap": "WORLD_SURFACE_WG",
                 "max_distance_from_center": %d %s}""".formatted(pool, maxDistance, extra);
        return (TorsarelStructureExtra) Structure.DIRECT_CODEC.decode(JsonParser.parseString(json));
    }

    static Optional<Structure.GenerationStub> find(Structure structure, int chunkX, int chunkZ) {
        ServerLevel level = API.getCurWorld();
        // Fixed seeds (0 for both the seed and the random source) make repeated calls at the same
        // chunk give the same result.
        return structure.findValidGenerationPoint(new Structure.GenerationContext(level.getGenerator(), new RandomState(), RandomSource.create(0), 0, new ChunkPos(chunkX, chunkZ), level));
    }

    static List<StructurePiece> generate(Structure structure, int chunkX, int chunkZ) {
        // Throws when no generation point is found, so a test using generate fails at that point.
        return find(structure, chunkX, chunkZ).orElseThrow().getPiecesBuilder().build().pieces();
    }

    /** The chunks from 0 to size - 1 on both axes that the placement picks. */
    static List<ChunkPos> picks(StructurePlacement placement, int size) {
        List<ChunkPos> picked = new ArrayList<>();
        for (int x = 0; x < size; x++)
            for (int z = 0; z < size; z++)
                if (placement.isStructureChunk(new ChunkGeneratorStructureState(42), x, z)) picked.add(new ChunkPos(x, z));
        return picked;
    }

    @Test
    void placementPicksOneChunkInEachRegionScaledByTheMultiplier() throws Exception {
        StructurePlacement placement = StructurePlacement.CODEC.decode(JsonParser.parseString(
                "{\"type\": \"torsarel_api:berezkas_structure_placement\", \"spacing\": 10, \"separation\": 4, \"salt\": 7}"));
        // A 3-by-3 block of regions at spacing 10 times the multiplier must give exactly 9 picks,
        // one per region.
        for (int multiplier = 1; multiplier <= 2; multiplier++) {
            // The same placement object is reused across launches, so it must pick up the new
            // multiplier from the config.
            Launch.run(dir, "StructuresRarityMultiplier = " + multiplier);
            int spacing = 10 * multiplier;
            List<ChunkPos> picked = picks(placement, 3 * spacing);
            assertEquals(9, picked.size());
            for (ChunkPos chunk : picked) {
                // Offsets must stay below (10 - 4) times the multiplier: 6 at multiplier 1 and 12
                // at multiplier 2.
                assertTrue(chunk.x % spacing < 6 * multiplier && chunk.z % spacing < 6 * multiplier, chunk.toString());
                assertEquals(1, picked.stream().filter(other -> other.x / spacing == chunk.x / spacing && other.z / spacing == chunk.z / spacing).count());
            }
        }
    }

    @Test
    void generationClaimsChunksPostsTheEventAndRefusesClaimedChunks() {
        List<onStructureSpawned> events = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(onStructureSpawned.class, events::add);

        // With max distance 116, generation at chunk (100, 100) keeps both pieces.
        List<StructurePiece> pieces = generate(structure("test:a", 116, ""), 100, 100);

        assertEquals(2, pieces.size());
        // Chunks 100 to 102 on x and 100 to 101 on z, six in all, listed in the order the event
        // must report them.
        List<ChunkPos> claimed = List.of(new ChunkPos(100, 100), new ChunkPos(100, 101), new ChunkPos(101, 100), new ChunkPos(101, 101), new ChunkPos(102, 100), new ChunkPos(102, 101));
        for (ChunkPos chunk : claimed) assertEquals("test:a", TorsarelStructureExtra.TERRAIN_CACHE.get(chunk).getValue());
        assertEquals(1, events.size());
        assertEquals("test:a", events.get(0).getStructureId());
        assertEquals(claimed, events.get(0).getOccupiedChunks());

        // Chunk (101, 101) is already claimed by test:a, so a second structure finds no generation
        // point there.
        assertFalse(find(structure("test:b", 116, ""), 101, 101).isPresent());
    }

    @Test
    void piecesBeyondMaxDistanceOrInALoadedChunkAreLifted500Blocks() {
        List<StructurePiece> pieces = generate(structure("test:far", 30, ""), 200, 200);
        // With max distance 30 the first piece stays at 64, while the second lies beyond the limit
        // and sits at 64 + 500 = 564.
        assertEquals(64, pieces.get(0).getBoundingBox().minY());
        assertEquals(564, pieces.get(1).getBoundingBox().minY());

        // One piece reaches the loaded chunk 402, 400: the whole structure goes up in place.
        API.getCurWorld().setChunkGenerated(new ChunkPos(402, 400));
        List<StructurePiece> lifted = generate(structure("test:loaded", 116, ""), 400, 400);
        // Chunk 400 times 16 is block 6400. Both pieces keep their x and z and are raised together
        // to 564.
        assertEquals(List.of(new BlockPos(6400, 564, 6400), new BlockPos(6424, 564, 6400)),
                lifted.stream().map(piece -> new BlockPos(piece.getBoundingBox().minX(), piece.getBoundingBox().minY(), piece.getBoundingBox().minZ())).toList());
    }

    @Test
    void extraOptionsDecodeWithAndWithoutFields() throws Exception {
        ExtraOptions all = ExtraOptions.CODEC.decode(JsonParser.parseString("""
                {"structure_rotation": 90, "do_extra_checks": false, "only_flat_terrain": true, "custom_spawn": true,
                 "spawn_event": "boom", "y_offset": -3, "allow_custom_checks": true}"""));
        // Each key decodes into its component, including a negative y_offset.
        assertEquals(new ExtraOptions(Optional.of(90), Optional.of(false), true, true, Optional.of("boom"), Optional.of(-3), true), all);
        // An explicit false overrides the config default.
        assertFalse(all.doExtraChecks());

        ExtraOptions none = ExtraOptions.CODEC.decode(JsonParser.parseString("{}"));
        assertEquals(ExtraOptions.DEFAULT, none);
        // With an empty config the default is true; after the relaunch below, the same decoded
        // object reports false.
        assertTrue(none.doExtraChecks());
        Launch.run(dir, "DefaultDoExtraChecksValue = false");
        assertFalse(none.doExtraChecks());
    }

    @Test
    void customSpawnUsesTheRegisteredModsPiecesAndSpawnEvent() {
        // The mod is registered under customtest, the same namespace as the pool this structure
        // uses.
        API.registerMod("customtest", CustomSpawnMod.class.getName(), 1);
        Structure structure = structure("customtest:house", 116, ", \"extra_options\": {\"custom_spawn\": true, \"spawn_event\": \"boom\"}");

        List<StructurePiece> pieces = generate(structure, 300, 300);

        assertTrue(CustomSpawnMod.spawnEvents.contains("boom"));
        // The three pieces include the custom piece, which sits at index 1.
        assertEquals(3, pieces.size());
        assertEquals(new BlockPos(1, 1, 1), pieces.get(1).getBoundingBox().getCenter());
    }
}
