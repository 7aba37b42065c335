/*
 * Defines a jigsaw-based structure type that adds placement checks to vanilla jigsaw assembly and
 * records which chunks each spawned structure claims. findGenerationPoint samples a start height,
 * optionally runs extraSpawningChecks, calls JigsawPlacement.addPieces, and then wraps the
 * resulting piece consumer in either getGenerationStub or getBigGenerationStub. The shared static
 * TERRAIN_CACHE is keyed by chunk and holds the pool id of the structure that claimed it.
 * Placement reads it to refuse chunks owned by another id, and getGenerationStub writes it as
 * pieces are laid out. Per-namespace hooks from API.CodeRegisteredMods are called by reflection
 * for custom pieces, extra jigsaw runs and spawn callbacks, and an onStructureSpawned event is
 * posted on the NeoForge bus when getGenerationStub finishes without a clash.
 */
package org.torsarel.torsarel_api.structures;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.neoforged.neoforge.common.NeoForge;

import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.torsarel_api.LoaderCompat;
import org.torsarel.torsarel_api.data.StructureCacheEntry;
import org.torsarel.torsarel_api.events.onStructureSpawned;
import org.slf4j.Logger;

/**
 * This class is intended as a quick and easy substitute for regular jigsaw.
 * Added code for checks for the presence of structures in the chunk, customizable rotation and the ability to manually generate a structure.
 */
public class TorsarelStructureExtra extends Structure {
    /**
     * Rotation chosen for each structure id, shared by every instance and thread;
     * findGenerationPoint writes an id at most once and only when extra_options sets a rotation,
     * and getRotationOfStructure reads it back.
     */
    public static ConcurrentHashMap<String, Rotation> StructuresRotations = new ConcurrentHashMap<>();

    /**
     * Chunk-to-owner map shared by every instance: each entry holds the string id of the structure
     * that claimed the chunk, plus a timestamp that clearCache uses to expire it.
     */
    public static ConcurrentHashMap<ChunkPos, StructureCacheEntry> TERRAIN_CACHE = new ConcurrentHashMap<>();
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Decodes the structure definition. size must be 0 to 30 and max_distance_from_center 1 to
     * 1000, or decoding fails. liquid_settings, dimension_padding and extra_options fall back to
     * the jigsaw defaults and ExtraOptions.DEFAULT when absent.
     */
    public static final MapCodec<TorsarelStructureExtra> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                            settingsCodec(instance),
                            StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(structure -> structure.startPool),
                            ResourceLocation.CODEC.optionalFieldOf("start_jigsaw_name").forGetter(structure -> structure.startJigsawName),
                            Codec.intRange(0, 30).fieldOf("size").forGetter(structure -> structure.size),
                            HeightProvider.CODEC.fieldOf("start_height").forGetter(structure -> structure.startHeight),
                            Heightmap.Types.CODEC.optionalFieldOf("project_start_to_heightmap").forGetter(structure -> structure.projectStartToHeightmap),
                            Codec.intRange(1, 1000).fieldOf("max_distance_from_center").forGetter(structure -> structure.maxDistanceFromCenter),
                            LiquidSettings.CODEC.optionalFieldOf("liquid_settings", JigsawStructure.DEFAULT_LIQUID_SETTINGS).forGetter(structure -> structure.liquidSettings),
                            DimensionPadding.CODEC.optionalFieldOf("dimension_padding", JigsawStructure.DEFAULT_DIMENSION_PADDING).forGetter(structure -> structure.dimensionPadding),
                            ExtraOptions.CODEC.optionalFieldOf("extra_options", ExtraOptions.DEFAULT).forGetter(structure -> structure.extraOptions)
                    )
                    .apply(instance, TorsarelStructureExtra::new)
    );

    /**
     * Template pool the jigsaw starts from; its id, read through API.getValueFromPool, is also the
     * key used in TERRAIN_CACHE and StructuresRotations.
     */
    private final Holder<StructureTemplatePool> startPool;
    private final Optional<ResourceLocation> startJigsawName;
    /**
     * Jigsaw depth passed to JigsawPlacement.addPieces, limited to 0 to 30 by the codec.
     */
    private final int size;
    private final HeightProvider startHeight;
    private final Optional<Heightmap.Types> projectStartToHeightmap;
    /**
     * Limits jigsaw spread in addPieces, and also sets both the probe offsets of the flat-terrain
     * check and the cutoff getGenerationStub applies to each piece's centre.
     */
    private final int maxDistanceFromCenter;
    private final LiquidSettings liquidSettings;
    private final DimensionPadding dimensionPadding;
    /**
     * Extension switches read throughout: extra checks, flat-terrain mode, rotation, y offset,
     * custom spawn, custom chunk checks and spawn event.
     */
    private final ExtraOptions extraOptions;

    /**
     * Keeps every argument as given, with no validation here; range limits come only from CODEC,
     * which passes the fields positionally in this order.
     */
    public TorsarelStructureExtra(
            StructureSettings config,
            Holder<StructureTemplatePool> startPool,
            Optional<ResourceLocation> startJigsawName,
            int size,
            HeightProvider startHeight,
            Optional<Heightmap.Types> projectStartToHeightmap,
            int maxDistanceFromCenter,
            LiquidSettings liquidSettings,
            DimensionPadding dimensionPadding,
            ExtraOptions extraOptions
    ) {
        super(config);
        this.startPool = startPool;
        this.startJigsawName = startJigsawName;
        this.size = size;
        this.startHeight = startHeight;
        this.projectStartToHeightmap = projectStartToHeightmap;
        this.maxDistanceFromCenter = maxDistanceFromCenter;
        this.dimensionPadding = dimensionPadding;
        this.liquidSettings = liquidSettings;
        this.extraOptions = extraOptions;
    }

    /**
     * Returns true only if every test passes, in this order: a world is available, the four
     * flat-terrain probes are solid, the surface is below Y 100, isValidTerrainForSpawn accepts
     * the chunk, and the cache holds no other id for it. Each failure returns at once, so later
     * probes never run.
     */
    private static boolean extraSpawningChecks(GenerationContext context, TorsarelStructureExtra data, Heightmap.Types projectStartToHeightmap, boolean onlyFlatTerrain) {
        ChunkPos chunkpos = context.chunkPos();

        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] extraSpawningChecks called at {}.", chunkpos.getWorldPosition());

        // The world comes from API rather than the generation context; without it no block probe
        // can run, so the chunk is rejected.
        ServerLevel world = API.getCurWorld();
        if (world == null) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] extraSpawningChecks warn: world is null, returning false.");
            return false;
        }

        // Surface height at the chunk's minimum X/Z corner for the given heightmap, computed by
        // the chunk generator rather than read from placed blocks.
        int occupiedYPos = context.chunkGenerator().getFirstOccupiedHeight(
                chunkpos.getMinBlockX(),
                chunkpos.getMinBlockZ(),
                projectStartToHeightmap,
                context.heightAccessor(),
                context.randomState()
        );

        // check the start block and the offset blocks for air
        if (onlyFlatTerrain) {
            // Probes sit 10 blocks under that surface, at the chunk corner and at offsets of
            // maxDistanceFromCenter toward -X, +Z and both. With a distance of 80, corner (0,0)
            // and surface 64, they are (0,54,0), (-80,54,0), (0,54,80) and (-80,54,80); any air
            // probe rejects the chunk.
            BlockPos first = chunkpos.getWorldPosition().atY(occupiedYPos - 10);
            if (API.isAir(world, first)) return false;
            BlockPos second = first.offset(-data.maxDistanceFromCenter,0,0);
            if (API.isAir(world, second)) return false;
            BlockPos third = first.offset(0,0,data.maxDistanceFromCenter);
            if (API.isAir(world, third)) return false;
            BlockPos fourth = first.offset(-data.maxDistanceFromCenter,0,data.maxDistanceFromCenter);
            if (API.isAir(world, fourth)) return false;
        }

        // A surface at Y 100 or higher rejects the chunk; Y 99 passes.
        boolean heightCheck = occupiedYPos < 100;
        if (!heightCheck) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] extraSpawningChecks info: returning: false (heightCheck = false)");
            return false;
        }

        boolean terrainCheck = isValidTerrainForSpawn(world, chunkpos, data);
        if (!terrainCheck) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] extraSpawningChecks info: returning: false (terrainCheck = false)");
            return false;
        }

        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] checking {} for structures, chunk has any structures: {}.", chunkpos.getWorldPosition(), TERRAIN_CACHE.containsKey(chunkpos) && !TERRAIN_CACHE.get(chunkpos).getValue().equals(API.getValueFromPool(data.startPool)));

        // Unlike isValidTerrainForSpawn, which accepts a chunk cached as "0", this rejects any
        // cached id that differs from this pool's id.
        if (TERRAIN_CACHE.containsKey(chunkpos) && !TERRAIN_CACHE.get(chunkpos).getValue().equals(API.getValueFromPool(data.startPool))) return false;

        if (Torsarel_api.debug_mode) LOGGER.info( "[Torsarel API] extraSpawningChecks info: returning: true");
        return true;
    }

    /**
     * Returns empty when the world is missing, the chunk centre at sea level is outside world
     * bounds, the chunk is cached for another id, extra checks fail, or the jigsaw finds no
     * layout. Otherwise it returns a stub whose piece consumer is wrapped by one of the two stub
     * builders.
     */
    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunkPos = context.chunkPos();
        // Structure id used as the cache value and rotation key for this call.
        String structureId = API.getValueFromPool(startPool);

        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] CACHE: {}, current pos: {} {}, contains chunk: {}, value: {}", TERRAIN_CACHE, chunkPos, chunkPos.getWorldPosition(), TERRAIN_CACHE.containsKey(chunkPos), TERRAIN_CACHE.containsKey(chunkPos) ? TERRAIN_CACHE.get(chunkPos).getValue() : "not found");

        boolean manual = isManualPlacement();

        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] findGenerationPoint called. (Manual: {})", manual);
        ServerLevel world = API.getCurWorld();

        // A missing rotation counts as 0 degrees, which maps to Rotation.NONE below.
        int rotationDegrees = extraOptions.structureRotation().orElse(0);

        if (world == null) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] findGenerationPoint warn: world is null, returning Optional.empty().");
            return Optional.empty();
        }

        // If it is outside the world bounds then return.
        BlockPos centerPos = chunkPos.getMiddleBlockPosition(world.getSeaLevel());
        // Only the chunk middle at sea level is tested here, not the start height sampled later.
        if (!world.isInWorldBounds(centerPos)) {
            LOGGER.info("[Torsarel API] findGenerationPoint centerPos is out of World bounds.");
            return Optional.empty();
        }

        Rotation rotation = Rotation.NONE;
        // Degrees map to rotations by range: 0-89 and any negative value give NONE, 90-179
        // CLOCKWISE_90, 180-269 CLOCKWISE_180, and 270 or more COUNTERCLOCKWISE_90. So 135 gives
        // CLOCKWISE_90 and 400 gives COUNTERCLOCKWISE_90.
        if (rotationDegrees >= 90 && rotationDegrees < 180) rotation = Rotation.CLOCKWISE_90;
        else if (rotationDegrees >= 180 && rotationDegrees < 270) rotation = Rotation.CLOCKWISE_180;
        else if (rotationDegrees >= 270) rotation = Rotation.COUNTERCLOCKWISE_90;

        // The first rotation stored for an id is kept; later calls with another degree value do
        // not overwrite it.
        if (!StructuresRotations.containsKey(structureId) && extraOptions.structureRotation().isPresent())
            StructuresRotations.put(structureId, rotation);

        // Manual placement starts at the chunk's minimum corner with a sampled height and returns
        // the jigsaw result directly, with no cache, terrain or wrapper handling.
        if (manual) {
            int startY = startHeight.sample(context.random(), new WorldGenerationContext(context.chunkGenerator(), context.heightAccessor()));
            BlockPos blockPos = new BlockPos(chunkPos.getMinBlockX(), startY, chunkPos.getMinBlockZ());

            Optional<GenerationStub> structurePiecesGenerator = JigsawPlacement.addPieces(
                    context,
                    startPool,
                    startJigsawName,
                    size,
                    blockPos,
                    false,
                    projectStartToHeightmap,
                    maxDistanceFromCenter,
                    PoolAliasLookup.EMPTY,
                    dimensionPadding,
                    liquidSettings
            );

            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Spawning structure with command and without any checks.");

            return structurePiecesGenerator;
        } else {
            // Cheap cache test before sampling height or assembling pieces: a chunk claimed by a
            // different id is skipped, while one claimed by this same id may be tried again.
            if (TERRAIN_CACHE.containsKey(chunkPos) && !TERRAIN_CACHE.get(chunkPos).getValue().equals(API.getValueFromPool(startPool))) {
                if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Structure {} can't be spawned in {}, because it already contains: {}" , API.getValueFromPool(startPool), chunkPos.getWorldPosition(), TERRAIN_CACHE.get(chunkPos).getValue());
                return Optional.empty();
            }

            // The start keeps the chunk's minimum X/Z corner and takes its Y from the height
            // provider; projectStartToHeightmap can still move it inside addPieces.
            int startY = startHeight.sample(context.random(), new WorldGenerationContext(context.chunkGenerator(), context.heightAccessor()));
            BlockPos chunkToBlock = chunkPos.getWorldPosition();
            BlockPos blockPos = new BlockPos(chunkToBlock.getX(), startY, chunkToBlock.getZ());

            // Extra checks run only when extra_options enables them; a structure without its own
            // heightmap is then probed with OCEAN_FLOOR_WG.
            if (extraOptions.doExtraChecks() && !extraSpawningChecks(context, this, projectStartToHeightmap.orElse(Heightmap.Types.OCEAN_FLOOR_WG), extraOptions.onlyFlatTerrain())) {
                if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] findGenerationPoint warn: extraSpawningCheck || isValidTerrainForSpawn returned false, returning Optional.empty().");
                return Optional.empty();
            }

            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] Structure rotation: {}(original:{}).", rotation, rotationDegrees);
            // The false argument turns off the jigsaw expansion hack, and PoolAliasLookup.EMPTY
            // applies no pool aliases.
            Optional<GenerationStub> structurePiecesGenerator = JigsawPlacement.addPieces(
                    context,
                    startPool,
                    startJigsawName,
                    size,
                    blockPos,
                    false,
                    projectStartToHeightmap,
                    maxDistanceFromCenter,
                    PoolAliasLookup.EMPTY,
                    dimensionPadding,
                    liquidSettings
            );

            // No layout fit, so nothing is claimed, wrapped or hooked.
            if (structurePiecesGenerator.isEmpty()) return Optional.empty();

            if (Torsarel_api.debug_mode) {
                LOGGER.info("[Torsarel API] findGenerationPoint info: returning structurePiecesGenerator. (data: pos:{}, pool:{}, rotation: {}, rotation isPreset?: {})", blockPos, API.getValueFromPool(startPool), rotationDegrees, extraOptions.structureRotation().isPresent());
                LOGGER.info("[Torsarel API] spawning structure %s at %s".formatted(API.getValueFromPool(startPool), chunkPos.getWorldPosition()));
            }

            GenerationStub stub = structurePiecesGenerator.get();
            BlockPos genPos = stub.position();
            // The stub's generator holds the piece consumer on its left side; the wrappers keep it
            // and run it later against a recording builder.
            Consumer<StructurePiecesBuilder> originalConsumer = stub.generator().left().get();

            // customSpawn selects getBigGenerationStub, which adds namespace hooks but neither
            // filters pieces nor writes the cache; otherwise getGenerationStub filters pieces and
            // claims chunks.
            Optional<GenerationStub> result = extraOptions.customSpawn() ? getBigGenerationStub(context, genPos, originalConsumer, structureId, startPool, extraOptions.spawnEvent()) : getGenerationStub(context, genPos, originalConsumer, structureId, maxDistanceFromCenter, extraOptions.onlyFlatTerrain());

            if (Torsarel_api.debug_mode || Torsarel_api.dev_mode) {
                LOGGER.info("[Torsarel API] returning result.");
            }
            return result;
        }
    }

    /**
     * Builds a stub at genPos whose generator replays the original jigsaw consumer through a
     * recording builder, then post-processes the recorded pieces. That work runs only when the
     * game calls the generator, after this method returns; the onStructureSpawn hook below runs
     * right away, while the stub is built.
     */
    private Optional<GenerationStub> getGenerationStub(GenerationContext context, BlockPos genPos, Consumer<StructurePiecesBuilder> originalConsumer, String structureId, int maxDistanceFromCenter, boolean onlyFlatTerrain) {
        GenerationStub newStub = new GenerationStub(genPos, builder -> {
            List<StructurePiece> recordedPieces = new ArrayList<>();
            List<ChunkPos> occupiedChunks = new ArrayList<>();

            // The proxy forwards every piece to the real builder and also lists it, so pieces are
            // already in the builder when the loop below moves them.
            StructurePiecesBuilder proxyBuilder = new StructurePiecesBuilder() {
                @Override
                public void addPiece(StructurePiece piece) {
                    recordedPieces.add(piece);
                    builder.addPiece(piece);
                }
            };

            originalConsumer.accept(proxyBuilder);

            for (StructurePiece piece : recordedPieces) {
                BoundingBox box = piece.getBoundingBox();
                BlockPos center = API.getCenterOfBoundingBox(box);

                // A piece whose bounding-box centre is farther than maxDistanceFromCenter from
                // genPos is lifted 500 blocks rather than removed, since it is already in the
                // builder. It then skips the chunk claim below.
                if (API.isBeyondMaxDistance(center, genPos, maxDistanceFromCenter)) {
                    if(Torsarel_api.debug_mode && Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] Structure piece at {} is too away from center (maxDistance: {}, curDistance: {})", API.readebleCoordinates(genPos), maxDistanceFromCenter, Math.sqrt(genPos.distSqr(center)));
                    piece.move(0,500,0);
                    continue;
                }

                // In flat-terrain mode, a piece whose centre has air 30 blocks below is lifted the
                // same way; a centre at Y 70 is probed at Y 40.
                if (onlyFlatTerrain && API.isAir(API.getCurWorld(), new BlockPos(center.getX(), center.getY() - 30, center.getZ()))) {
                    piece.move(0,500,0);
                    continue;
                }

                // yOffset shifts each kept piece vertically; this runs after the air probe, so the
                // probe uses the unshifted centre.
                if (extraOptions.yOffset().isPresent()) {
                    LOGGER.info("[Torsarel API] applying offset {}", extraOptions.yOffset().get());
                    piece.move(0, extraOptions.yOffset().get(),0);
                }

                // Shifting right by 4 floors a block coordinate to a chunk coordinate, negatives
                // included: a box from X -1 to 31 covers chunk columns -1, 0 and 1. Vertical moves
                // leave this X/Z span unchanged.
                int minChunkX = box.minX() >> 4;
                int maxChunkX = box.maxX() >> 4;
                int minChunkZ = box.minZ() >> 4;
                int maxChunkZ = box.maxZ() >> 4;

                for (int cx = minChunkX; cx <= maxChunkX; cx++) {
                    for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                        ChunkPos chunkPos = new ChunkPos(cx, cz);
                        boolean contains = TERRAIN_CACHE.containsKey(chunkPos);
                        // same is false for an uncached chunk, because "not found" is compared
                        // with the id.
                        boolean same = (TERRAIN_CACHE.containsKey(chunkPos) ? TERRAIN_CACHE.get(chunkPos).getValue() : "not found").equals(structureId);

                        // When custom or default chunk checks are on and API.checkChunk rejects
                        // the chunk, every recorded piece is lifted 500 blocks. break leaves only
                        // the Z loop, so the remaining X columns and pieces are still processed
                        // and the event is still posted.
                        if ((extraOptions.allowCustomChecks() || API.defaultDoExtraChecksValue) && !API.checkChunk(chunkPos)) {
                            for (StructurePiece pieceToDelete : recordedPieces)
                                pieceToDelete.move(0,500,0);

                            LOGGER.info("[Torsarel API] structure {} at {} was removed.", structureId, API.readebleCoordinates(genPos));
                            break;
                        } else if (!contains) {
                            if (Torsarel_api.debug_mode || Torsarel_api.dev_mode)
                                LOGGER.info("[Torsarel API] adding chunk {} to cache with value {}", chunkPos.getWorldPosition(), API.getValueFromPool(startPool));
                            saveChunkInCache(chunkPos, structureId);
                            occupiedChunks.add(chunkPos);
                        } else if (Torsarel_api.debug_mode)
                            LOGGER.info("[Torsarel API] chunk: {} in cache: {}, same: {} ({} {} {})", API.readebleCoordinates(chunkPos.getWorldPosition()), contains, same, structureId, same ? "==" : "!=", TERRAIN_CACHE.containsKey(chunkPos) ? TERRAIN_CACHE.get(chunkPos).getValue() : "not found");

                        // On a clash with another structure's chunk, all recorded pieces are
                        // lifted 500 blocks, the chunks this call claimed are released and the
                        // generator returns before the event is posted.
                        if (contains && !same) {
                            LOGGER.warn("[Torsarel API] structure {} at {} is spawned inside other structure {}, trying to destroy structure...", structureId, API.readebleCoordinates(genPos), TERRAIN_CACHE.containsKey(chunkPos) ? TERRAIN_CACHE.get(chunkPos).getValue() : "not found");

                            for (StructurePiece pieceToDelete : recordedPieces)
                                pieceToDelete.move(0,500,0);
                            occupiedChunks.forEach(TERRAIN_CACHE::remove);

                            LOGGER.info("[Torsarel API] structure {} at {} was removed.", structureId, API.readebleCoordinates(genPos));
                            return;
                        }
                    }
                }
            }

            // send event to NeoForge
            onStructureSpawned event = new onStructureSpawned(
                recordedPieces,
                structureId,
                genPos,
                occupiedChunks
            );
            if (Torsarel_api.debug_mode || Torsarel_api.dev_mode)
                LOGGER.info("[Torsarel API] onStructureSpawned event was called at: {}", genPos);
            // Posted after every piece is processed, carrying all recorded pieces, including
            // lifted ones, and the chunks newly claimed by this call.
            NeoForge.EVENT_BUS.post(event);
        });

        Optional<GenerationStub> result = Optional.of(newStub);

        if (Torsarel_api.debug_mode || Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] onStructureSpawn1() 1:{} 2:{}", extraOptions.spawnEvent().isPresent(), API.getValueFromPool(startPool));
        // The namespace is the pool id text before its first colon, so "mod:tower" gives "mod".
        // API.CodeRegisteredMods maps it to a list whose element 1 is a name-to-Method map.
        // onStructureSpawn is invoked on Torsarel_api.getAPI() with the spawn event string and the
        // context, and reflection failures are rethrown unchecked.
        if (extraOptions.spawnEvent().isPresent()) {
            String namespace = API.getValueFromPool(startPool).split(":")[0];
            if (Torsarel_api.debug_mode || Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] onStructureSpawn2() namespace: {}", namespace);
            if (API.CodeRegisteredMods.containsKey(namespace)) {
                if (Torsarel_api.debug_mode || Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] onStructureSpawn3()");
                List<Object> modData = API.CodeRegisteredMods.get(namespace);
                Map<String, Method> methods = (Map<String, Method>) modData.get(1);
                if (methods.containsKey("onStructureSpawn")) {
                    if(Torsarel_api.debug_mode || Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] onStructureSpawn4()");
                    try {
                        if(Torsarel_api.debug_mode || Torsarel_api.dev_mode) LOGGER.info("[Torsarel API] onStructureSpawn5()");
                        methods.get("onStructureSpawn").invoke(Torsarel_api.getAPI(), extraOptions.spawnEvent().get(), context);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException("[Torsarel API] error: " + e);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds a stub whose generator gathers the namespace's hook methods, asks customSpawn for
     * extra pieces, runs getJigsaw-driven jigsaw generation, and only then replays the original
     * consumer. Unlike getGenerationStub it leaves pieces in place, writes nothing to
     * TERRAIN_CACHE and posts no event.
     */
    public static Optional<GenerationStub> getBigGenerationStub(GenerationContext context, BlockPos genPos, Consumer<StructurePiecesBuilder> originalConsumer, String structureId, Holder<StructureTemplatePool> startPool, Optional<String> spawnEvent) {
        GenerationStub newStub = new GenerationStub(genPos, builder -> {
            List<StructurePiece> recordedPieces = new ArrayList<>();
            List<PoolElementStructurePiece> customPieces = new ArrayList<>();
            Map<String, Method> methods = new HashMap<>();

            String namespace = API.getValueFromPool(startPool).split(":")[0];

            if (API.CodeRegisteredMods.containsKey(namespace)) {
                List<Object> modData = API.CodeRegisteredMods.get(namespace);
                // The hook map is copied into a local map that the getJigsaw lookup below also
                // reads; with no registration for the namespace, both hooks are skipped.
                methods.putAll((Map<String, Method>) modData.get(1));
                if (methods.containsKey("customSpawn")) {
                    try {
                        // customSpawn receives the context, genPos and id, and its result is cast
                        // to a list of PoolElementStructurePiece. Those pieces wait until the
                        // proxy sees the first original piece, so if the original consumer adds
                        // none, they are never added.
                        customPieces.addAll((List<PoolElementStructurePiece>) methods.get("customSpawn").invoke(Torsarel_api.getAPI(), context, genPos, structureId));
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException("[Torsarel API] error: " + e);
                    }
                }
            }

            StructurePiecesBuilder proxyBuilder = new StructurePiecesBuilder() {
                @Override
                public void addPiece(StructurePiece piece) {
                    recordedPieces.add(piece);
                    builder.addPiece(piece);
                    // The custom pieces are added once, right after the first original piece.
                    if (recordedPieces.size() == 1)
                        for (PoolElementStructurePiece customPiece : customPieces)
                            builder.addPiece(customPiece);
                }
            };

            // getJigsaw returns positions, and for each one a jigsaw of depth 7 is generated from
            // the fixed pool at location directly into the level, before the original pieces are
            // assembled. If that pool is not registered, no jigsaw runs.
            if (methods.containsKey("getJigsaw")) {
                try {
                    List<BlockPos> jigsawBlocks = (List<BlockPos>) methods.get("getJigsaw").invoke(Torsarel_api.getAPI(), structureId, genPos);

                    ResourceLocation location = LoaderCompat.createResourceLocation("the_lost_city", "city_megapolis");
                    ServerLevel level = API.getCurWorld();
                    ResourceKey<StructureTemplatePool> poolKey = ResourceKey.create(Registries.TEMPLATE_POOL, location);
                    Holder<StructureTemplatePool> pool = level.registryAccess().registryOrThrow(Registries.TEMPLATE_POOL).getHolder(poolKey).orElse(null);
                    if (pool != null) {
                        for (BlockPos jigsawBlock : jigsawBlocks) {
                            JigsawPlacement.generateJigsaw(level, pool, location, 7, jigsawBlock, false);
                        }
                    }
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException("[Torsarel API] error: " + e);
                }
            }

            // Original pieces pass through the proxy, which inserts the custom pieces after the
            // first one.
            originalConsumer.accept(proxyBuilder);

            // Debug only: for each chunk a piece spans, logs whether the world has it loaded; it
            // changes nothing.
            if (Torsarel_api.debug_mode) {
                for (StructurePiece piece : recordedPieces) {
                    BoundingBox box = piece.getBoundingBox();
                    int minChunkX = box.minX() >> 4;
                    int maxChunkX = box.maxX() >> 4;
                    int minChunkZ = box.minZ() >> 4;
                    int maxChunkZ = box.maxZ() >> 4;

                    for (int cx = minChunkX; cx <= maxChunkX; cx++) {
                        for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                            ChunkPos chunkpos = new ChunkPos(cx, cz);
                            if (!API.getCurWorld().isLoaded(chunkpos.getWorldPosition())) {
                                LOGGER.error("[Deferred Structures] ChunkManager: chunk at {} {} is not loaded. (structure: {})", chunkpos, API.readebleCoordinates(chunkpos.getWorldPosition()), structureId);
                            } else {
                                LOGGER.info("[Deferred Structures] ChunkManager: chunk at {} {} is loaded. (structure: {})", chunkpos, API.readebleCoordinates(chunkpos.getWorldPosition()), structureId);
                            }
                        }
                    }
                }
            }
        });

        Optional<GenerationStub> result = Optional.of(newStub);

        // Same spawn hook as in getGenerationStub, also run when the stub is built, before its
        // generator executes.
        if (spawnEvent.isPresent()) {
            String namespace = API.getValueFromPool(startPool).split(":")[0];
            if (Torsarel_api.debug_mode) LOGGER.info("[Deferred Structures] onStructureSpawn2() namespace: {}", namespace);
            if (API.CodeRegisteredMods.containsKey(namespace)) {
                if (Torsarel_api.debug_mode) LOGGER.info("[Deferred Structures] onStructureSpawn3()");
                List<Object> modData = API.CodeRegisteredMods.get(namespace);
                Map<String, Method> methods = (Map<String, Method>) modData.get(1);
                if (methods.containsKey("onStructureSpawn")) {
                    if(Torsarel_api.debug_mode) LOGGER.info("[Deferred Structures] onStructureSpawn4()");
                    try {
                        if(Torsarel_api.debug_mode) LOGGER.info("[Deferred Structures] onStructureSpawn5()");
                        methods.get("onStructureSpawn").invoke(Torsarel_api.getAPI(), spawnEvent.get(), context);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException("[Deferred Structures] error: " + e);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns true for a chunk absent from the cache; for a cached chunk, true only when its value
     * is "0" or this structure's pool id.
     */
    public static Boolean isValidTerrainForSpawn(ServerLevel world, ChunkPos chunkPos, TorsarelStructureExtra data) {
        if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] isValidTerrainForSpawn called. (ChunkPos:%s, World: %s)".formatted(chunkPos, world));

        // use the cached value if the chunk is known
        if (TERRAIN_CACHE.containsKey(chunkPos)) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] isValidTerrainForSpawn info: returning cached value: %s.".formatted(TERRAIN_CACHE.get(chunkPos).getValue().equals("0") || TERRAIN_CACHE.get(chunkPos).getValue().equals(API.getValueFromPool(data.startPool))));
            return TERRAIN_CACHE.get(chunkPos).getValue().equals("0") || TERRAIN_CACHE.get(chunkPos).getValue().equals(API.getValueFromPool(data.startPool));
        }

        return true;
    }

    @Override
    public StructureType<?> type() {
        // Returns the structure type registered as TORSAREL_STRUCTURES_EXTRA, so that registry
        // entry must exist before this is called.
        return Torsarel_api.TORSAREL_STRUCTURES_EXTRA.get();
    }

    /**
     * Returns a constant false; findGenerationPoint uses it to choose between its manual and
     * checked branches.
     */
    public static boolean isManualPlacement() {
        return false;
    }

    // some helper functions
    public static void saveChunkInCache(ChunkPos chunk, String value) {
        // Pruning runs only once size exceeds MAX_CACHE, before the put. Because clearCache
        // removes only entries older than MAX_AGE, the cache can stay above MAX_CACHE when all
        // entries are recent. Putting over a cached chunk replaces its owner and timestamp.
        if (TERRAIN_CACHE.size() > Torsarel_api.MAX_CACHE) {
            if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] cache is full. calling clearCache()");
            clearCache();
        }

        TERRAIN_CACHE.put(chunk, new StructureCacheEntry(value));
    }

    /**
     * Drops each entry whose age, measured against System.currentTimeMillis(), is more than
     * MAX_AGE; an entry exactly MAX_AGE old survives.
     */
    public static void clearCache() {
        long now = System.currentTimeMillis();

        TERRAIN_CACHE.entrySet().removeIf(entry -> {
            StructureCacheEntry value = entry.getValue();
            if (now - value.getTime() > Torsarel_api.MAX_AGE) {
                return true;
            }
            return false;
        });
    }

    /**
     * Returns true as soon as any chunk column under the box's X/Z span is cached for a different
     * id; uncached chunks and chunks owned by structureID don't count. A box over chunks 0 and 1,
     * where chunk 1 holds another id, returns true.
     */
    public static Boolean boxContainsStructures(BoundingBox box, String structureID) {
        int minChunkX = box.minX() >> 4;
        int maxChunkX = box.maxX() >> 4;
        int minChunkZ = box.minZ() >> 4;
        int maxChunkZ = box.maxZ() >> 4;

        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                ChunkPos chunkPos = new ChunkPos(cx, cz);

                boolean contains = TERRAIN_CACHE.containsKey(chunkPos);
                boolean same = (TERRAIN_CACHE.containsKey(chunkPos) ? TERRAIN_CACHE.get(chunkPos).getValue() : "not found").equals(structureID);

                if (contains && !same) return true;
            }
        }

        return false;
    }

    /**
     * Returns null for any id findGenerationPoint never stored, including ids whose extra_options
     * set no rotation.
     */
    public static Rotation getRotationOfStructure(String id) {
        return StructuresRotations.get(id);
    }
}
