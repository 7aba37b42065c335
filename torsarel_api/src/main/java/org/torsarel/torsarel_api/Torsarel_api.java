/*
 * Entry point of the mod. Class loading registers one structure type and one placement type in
 * BRegistries; the constructor then rejects OptiFine, attaches both registers to the mod bus,
 * reads the client language, builds the config and subscribes this instance to the game bus. After
 * that, server start stores the overworld in API.curWorld and lists registered structures in dev
 * mode, and each server tick drives ServerScheduler. The public static fields are mutable global
 * settings.
 */
package org.torsarel.torsarel_api;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.torsarel.torsarel_api.structures.TorsarelStructureExtra;
import org.torsarel.torsarel_api.structures.DistanceBasedStructurePlacement;
import org.torsarel.torsarel_api.utils.ServerScheduler;
import org.slf4j.Logger;

@Mod(Torsarel_api.MODID)
public class Torsarel_api {
    public static final String MODID = "torsarel_api";
    private final static Logger LOGGER = LogUtils.getLogger();
    /**
     * One shared API object, created at class load and handed out by getAPI.
     */
    private final static API API_INSTANCE = new API();

    /**
     * The config built below has its own defaults, such as DebugMode false, and nothing in this
     * class copies config values into these fields.
     */
    public static boolean debug_mode = true;
    public static boolean dev_mode = false;
    public static String language = "en_us";
    public static boolean useGlobalStructuresRotation = false;
    public static Rotation GlobalStructuresRotation = Rotation.NONE;
    public static final String resourcePackName = "Torsarel API data";
    public static final String resourcePackID = "torsarel_api_data";
    public static boolean reducedLoot = false; // if true spawns less loot
    public static boolean filesPluginsFolderExist = false; //is folder exist
    public static boolean loadFolderData = false; //is loading data from file system enabled
    public static long MAX_AGE = 30000L;
    public static long MAX_CACHE = 1000L;

    /**
     * Registered in static initialisers so the entries exist before the constructor attaches the
     * registers to the bus. The id strings become registry names under MODID, e.g.
     * "torsarel_api:torsarel_structures_extra". Renaming one breaks data that refers to the old
     * name.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<TorsarelStructureExtra>> TORSAREL_STRUCTURES_EXTRA = BRegistries.STRUCTURES.register("torsarel_structures_extra", () -> BRegistries.explicitStructureTyping(TorsarelStructureExtra.CODEC));
    /**
     * Its registry name is "torsarel_api:berezkas_structure_placement", which does not match the
     * field name; data files must use that id.
     */
    public static final DeferredHolder<StructurePlacementType<?>, StructurePlacementType<DistanceBasedStructurePlacement>> DISTANCE_BASED_STRUCTURE_PLACEMENT = BRegistries.STRUCTURE_PLACEMENT_TYPES.register("berezkas_structure_placement", () -> BRegistries.explicitStructureTypeTyping(DistanceBasedStructurePlacement.CODEC));

    public static API getAPI() {
        return API_INSTANCE;
    }

	/**
	 * NeoForge calls this once while loading mods, passing the mod bus and this mod's container.
	 */
	public Torsarel_api(IEventBus modEventBus, ModContainer modContainer) {

        long startTime = System.nanoTime();

        LOGGER.info("[Torsarel API] Torsarel is loading...");

        // check incompatible mods
        if (API.isOptiFinePresent()) {
            // Throwing here stops mod loading, so the game does not start with OptiFine installed.
            throw new RuntimeException("[Torsarel API] optifine detected. Optifine breaks the mod, use other mods instead.");
        }

        // init registries
        BRegistries.STRUCTURES.register(modEventBus);
        // Both registers must join the mod bus during construction, before registry events fire,
        // or their entries never get created.
        BRegistries.STRUCTURE_PLACEMENT_TYPES.register(modEventBus);

        // get language code
        if (LoaderCompat.isClient() && debug_mode) {
            LOGGER.info("[Torsarel API] loading on client");
            // Only read on the client and while debug_mode is set (true unless changed before
            // construction); otherwise language stays "en_us".
            language = Minecraft.getInstance().options.languageCode;
        }

        //create config
        this.createConfig(modContainer);

        // Register the server events
        LoaderCompat.EVENT_BUS.register(this);
	}

    /** Creates config of Torsarel API with parameters
     * @param modContainer mod container to deliver config
     */
    private void createConfig(ModContainer modContainer) {

        // Insertion order is kept, so API.createConfig receives the entries in the order they are
        // put here.
        Map<String, API.ConfigParam> configParams = new LinkedHashMap<>();

        configParams.put("DebugMode", new API.ConfigParam(Boolean.class,
                "Just debug mode", false, null, null));
        configParams.put("DevMode", new API.ConfigParam(Boolean.class,
                "Dev mode adds some commands, must be turned off for release version of modpack.", false, null, null));
        configParams.put("DefaultDoExtraChecksValue", new API.ConfigParam(Boolean.class,
                "Default value of doExtraChecks (if value isn't provided)", true, null, null));
        configParams.put("UseFolderPluginSystem", new API.ConfigParam(Boolean.class,
                "Creates torsarel_plugins folder and loads data from it.", false, null, null));
        // Each string has the form modid:path:target.json; the default List.of() is empty and
        // immutable.
        configParams.put("FolderPluginSystemList", new API.ConfigParam(List.class,
                "Defines loot tables to replace: modid:path:target.json (path from loot_table folder to target, target - name of loot table, required file must be in torsarel_plugins/modid/target.json, example: torsarel_api:chests/:berezkahousesmall_0.json)",
                List.of(), null, null));
        configParams.put("SpawnLessLoot", new API.ConfigParam(Boolean.class, "Spawns less loot.",
                false, null, null));
        // The size and lifetime defaults differ from MAX_CACHE and MAX_AGE above.
        configParams.put("MaxSizeOfStructuresCache", new API.ConfigParam(long.class, "Maximum size of cache",
                500L, null, null));
        configParams.put("LifeTimeOfStricturesCacheEntry", new API.ConfigParam(long.class, "LifeTimeOfStricturesCacheEntry.",
                20000L, null, null));
        configParams.put("StructuresRarityMultiplier", new API.ConfigParam(Double.class, "Multiplier of Structures Spacing and Separation.",
                1.0, null, null));
        // Given as an Integer with default 0, whereas the GlobalStructuresRotation field holds a
        // Rotation.
        configParams.put("GlobalStructuresRotation", new API.ConfigParam(Integer.class,
                "Sets default rotation for all structures.", 0, null, null));
        configParams.put("UseGlobalStructuresRotation", new API.ConfigParam(Boolean.class,
                "Use GlobalStructuresRotation?",false, null, null));

        // Hands the ordered map to API.createConfig with this mod's id and "TorsarelAPI" as config
        // name.
        API.createConfig(MODID, "TorsarelAPI", configParams, modContainer);
    }

    /** on server started event */
    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {

        ServerLevel overworld = event.getServer().overworld();
        // Logged only when both debug_mode and dev_mode are on, e.g. "minecraft:overworld".
        if (debug_mode && dev_mode) LOGGER.info("[Torsarel API] World has been loaded: {}", overworld.dimension().location());

        // debug only
        if (dev_mode) {
            // get all registered structures
            MinecraftServer server = event.getServer();
            // registryOrThrow throws if the structure registry is absent from the server's
            // registry access.
            Registry<Structure> structureRegistry = server.registryAccess().registryOrThrow(Registries.STRUCTURE);

            List<String> listOfStructures = new ArrayList<>();
            // getting the name of all registered structures
            structureRegistry.entrySet().forEach(entry -> {
                // Each key becomes a "namespace:path" string, so the log shows every structure id,
                // data-driven ones included.
                listOfStructures.add(entry.getKey().location().toString());
            });
            LOGGER.info("[Torsarel API] Registered Structures List: {}", listOfStructures);
        }

        // Set on every server start, so after a new world loads, API.curWorld points to its
        // overworld.
        API.curWorld = overworld;
    }

    /** on server tick event */
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // Runs once per server tick in the Post phase, after the tick's own work.
        ServerScheduler.tick();
    }

}
