/*
 * Connects the postapocalypse_structures content to the torsarel_api library. It builds a
 * localized config through that API, passes this class's name to the API, and then returns
 * generated JSON for structure, structure set, template pool and loot table resources. The
 * constructor must run first, because it fills the translation maps, looks up the API's getValue
 * method by reflection and records whether the API version allows the custom structure type. A
 * lookup goes from handleResource, which expands a directory into file paths, to getJson, which
 * switches on each path and calls the create* builders; these read live config values through
 * getValueMethod. Public static fields and the Set* methods hold shared state that later getJson
 * calls pick up.
 */
package org.torsarel.torsarel_api_for_abandoned_city_buildings;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;

import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.Torsarel_api;
import org.slf4j.Logger;

// The value here should match an entry in the META-INF/neoforge.mods.toml file
@Mod(Torsarel_api_for_abandoned_city_buildings.MODID)
public class Torsarel_api_for_abandoned_city_buildings {
    public static final String MODID = "torsarel_api_for_abandoned_city_buildings";

    // mod id of the original mod whose structures are handled here
    public static final String originalMODID = "postapocalypse_structures";
    /**
     * Config name passed to API.createConfig together with originalMODID; the configName parameter
     * of createStructureSetJson hides this field and holds a key prefix instead.
     */
    public static final String configName = "AbandonedCityBuildings";
    /**
     * Fully qualified name of this class, passed to API.registerMod; keep it in step with the
     * package and class declarations above.
     */
    public static final String modMainFile = "org.torsarel.torsarel_api_for_abandoned_city_buildings.Torsarel_api_for_abandoned_city_buildings";
    /**
     * Empty until SetStructuresRotation is called, and nothing in this class sets it back to
     * empty. Only createStructureJson reads it, and only when the custom structure type is in use.
     */
    public static Optional<Integer> structuresRotation = Optional.empty();

    /**
     * Shared Gson instance that createTemplatePoolJson uses to turn the pool tree into compact
     * JSON text.
     */
    private static final Gson GSON = new Gson();
    /**
     * Each message logged below starts with the [Abandoned City Buildings API] prefix written by
     * hand; all but the constructor's load message are gated by debugMode.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * These three stay null until the constructor finds torsarel_api.
     */
    public static Object TorsarelAPInstance = null;
    /**
     * Both handles are found by reflection on the runtime class of the API instance. getValue
     * takes one String and is what getValueMethod invokes, so every config read depends on the
     * constructor having set it.
     */
    public static Method getVersion = null;
    public static Method getValue = null;
    /// Changeable things for debug
    public static boolean debugMode = true;

    /// Resource Change
    public static boolean useNewStructuresTypeAllowed = false;
    /**
     * This defaults to true, so generated structures use customStructureType unless it is changed
     * or the API is older than version 2.
     */
    public static boolean useNewStructuresType = true;
    /**
     * Namespaced structure type id that createStructureJson writes into the "type" field when both
     * useNewStructuresType and useNewStructuresTypeAllowed are true; otherwise minecraft:jigsaw is
     * written.
     */
    public static String customStructureType = "torsarel_api:torsarel_structures_extra";

    /// Structures
    public static boolean spawnStructures = true;
    /**
     * spawnStructures above gates all five structure files and short-circuits before any config
     * lookup. This flag adds a second gate that applies only to the brick building.
     */
    public static boolean spawnTemplateStructures = true;

    /// Structure if needed to change, otherwise leave as is
    public static String redHouseStructureName = "postapocalypse_structures:red_house";
    /**
     * These names, with redHouseStructureName above, become the template location in each pool
     * element and can be replaced through the matching Set* method. The pool's own name uses the
     * shorter id instead, e.g. location postapocalypse_structures:red_house inside the pool named
     * postapocalypse_structures:redhouse.
     */
    public static String abandonedBrickHouseStructureName = "postapocalypse_structures:abandoned_brick_house";
    public static String redMansionStructureName = "postapocalypse_structures:red_mansion";
    public static String yellowHouseStructureName = "postapocalypse_structures:yellow_house";
    public static String brickBuildingStructureName = "postapocalypse_structures:brick_building";

    /// Loot Tables
    public static String cobwebsLootTableJson =
            """
            {
              "type": "minecraft:chest",
              "pools": [
                {
                  "rolls": 1,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "weight": 6,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 4,
                            "max": 27
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:iron_ingot",
                      "weight": 3,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 0,
                            "max": 4
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:leather",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 0,
                            "max": 7
                          }
                        }
                      ]
                    }
                  ]
                },
                {
                  "rolls": 1,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "weight": 2,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 30
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:copper_ingot",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 0,
                            "max": 21
                          }
                        }
                      ]
                    }
                  ]
                },
                {
                  "rolls": 1,
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:cobweb",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 4,
                            "max": 23
                          }
                        }
                      ]
                    }
                  ]
                }
              ],
              "random_sequence": "postapocalypse_structures:chests/cobwebs"
            }
            """;
    /**
     * getJson returns this text verbatim for loot_table/chests/food.json, and SetFoodJson can
     * replace it. Its single pool rolls one to three times and picks by weight, so rotten flesh,
     * at weight 2 of a total 5, comes up on 40 percent of rolls.
     */
    public static String foodLootTableJson =
            """
            {
              "type": "minecraft:chest",
              "pools": [
                {
                  "rolls": {
                    "min": 1,
                    "max": 3
                  },
                  "entries": [
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:rotten_flesh",
                      "weight": 2,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 1,
                            "max": 7
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:potato",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 0,
                            "max": 5
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:apple",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 0,
                            "max": 3
                          }
                        }
                      ]
                    },
                    {
                      "type": "minecraft:item",
                      "name": "minecraft:mushroom_stew",
                      "weight": 1,
                      "functions": [
                        {
                          "function": "set_count",
                          "count": {
                            "min": 0,
                            "max": 1
                          }
                        }
                      ]
                    }
                  ]
                }
              ],
              "random_sequence": "postapocalypse_structures:chests/food"
            }""";
    /**
     * The trash table is also returned as stored and can be replaced through SetTrashJson. With
     * weights 7, 2, 1 and 1, cobwebs come up 7 times in 11, and the pool rolls one to four times.
     */
    public static String trashLootTableJson =
            """
                {
                   "type": "minecraft:chest",
                   "pools": [
                     {
                       "rolls": {
                         "min": 1,
                         "max": 4
                       },
                       "entries": [
                         {
                           "type": "minecraft:item",
                           "name": "minecraft:cobweb",
                           "weight": 7,
                           "functions": [
                             {
                               "function": "set_count",
                               "count": {
                                 "min": 7,
                                 "max": 17
                               }
                             }
                           ]
                         },
                         {
                           "type": "minecraft:item",
                           "name": "minecraft:paper",
                           "weight": 2,
                           "functions": [
                             {
                               "function": "set_count",
                               "count": {
                                 "min": 0,
                                 "max": 17
                               }
                             }
                           ]
                         },
                         {
                           "type": "minecraft:item",
                           "name": "minecraft:brown_mushroom",
                           "weight": 1,
                           "functions": [
                             {
                               "function": "set_count",
                               "count": {
                                 "min": 1,
                                 "max": 3
                               }
                             }
                           ]
                         },
                         {
                           "type": "minecraft:item",
                           "name": "minecraft:string",
                           "weight": 1,
                           "functions": [
                             {
                               "function": "set_count",
                               "count": {
                                 "min": 2,
                                 "max": 18
                               }
                             }
                           ]
                         }
                       ]
                     }
                   ],
                   "random_sequence": "postapocalypse_structures:chests/trash"
                 }
                """;

    // We initialize vital variables
    public static List<String> listOfResources = List.of(
            "worldgen/structure",
            "worldgen/structure_set",
            "worldgen/template_pool",
            "loot_table"
    );

    // This is list of resources we listen
    public static List<String> listOfResourcesToReturn = List.of(
            "worldgen/structure/redhouse.json",
            "worldgen/structure_set/redhouse.json",
            "worldgen/template_pool/redhouse.json",
            "worldgen/structure/abandoned_brick_house.json",
            "worldgen/structure_set/abandoned_brick_house.json",
            "worldgen/template_pool/abandoned_brick_house.json",
            "worldgen/structure/red_mansion.json",
            "worldgen/structure_set/red_mansion.json",
            "worldgen/template_pool/red_mansion.json",
            "worldgen/structure/yellowhouse.json",
            "worldgen/structure_set/yellowhouse.json",
            "worldgen/template_pool/yellowhouse.json",
            "worldgen/structure/brickbuilding.json",
            "worldgen/structure_set/brickbuilding.json",
            "worldgen/template_pool/brickbuilding.json",
            "loot_table/chests/cobwebs.json",
            "loot_table/chests/food.json",
            "loot_table/chests/trash.json"
    );


    /// Config Builder
    public static String language = "en_us";

    /**
     * Maps a language code to its description table. These maps start empty and are filled only in
     * the constructor, so getText called before that returns the key itself.
     */
    public static final Map<String, Map<String, String>> translations = new HashMap<>();
    public static final Map<String, String> enTranslations = new HashMap<>();
    public static final Map<String, String> ruTranslations = new HashMap<>();
    public static final Map<String, String> itTranslations = new HashMap<>();

    /**
     * The container is supplied by NeoForge during mod loading. The order matters here: the
     * translations must be in place before createConfig calls getText, and the reflective handles
     * and version flag must be set before any getJson call reads config through getValueMethod.
     */
    public Torsarel_api_for_abandoned_city_buildings(ModContainer modContainer) {

        // Keys description0 to description7 are shared by all three languages. A key missing from
        // one table falls back to the key string itself, not to the English text.
        enTranslations.put("description0", "Config selected language: en_us.");
        enTranslations.put("description1", "Average distance between two neighboring generation attempts.");
        enTranslations.put("description2", "Minimum distance between two neighboring attempts.");
        enTranslations.put("description3", "Defines the list of biomes where this structure can spawn.");
        enTranslations.put("description4", "Turn off all structures?");
        enTranslations.put("description5", "Whether the structure will appear.");
        enTranslations.put("description6", "Include undefined structures. (structures that originally had only a template or the author did not add their appearance)");
        enTranslations.put("description7", "Disables the spawn of the named custom zombie for this structure.");

        ruTranslations.put("description0", "Config selected language: ru_ru.");
        ruTranslations.put("description1", "Среднее расстояние между двумя соседними попытками генерации.");
        ruTranslations.put("description2", "Минимальное расстояние между двумя соседними попытками.");
        ruTranslations.put("description3", "Биомы в которых будут появляться эта структура.");
        ruTranslations.put("description4", "Выключить все структуры?");
        ruTranslations.put("description5", "Будет ли появляться структура.");
        ruTranslations.put("description6", "Включить недобавленные структуры. (структуры у которых изначально была только заготовка или автор не добавил их появление)");
        ruTranslations.put("description7", "Отключает спавн кастомного зомби с именем для этой структуры.");

        itTranslations.put("description0", "Config selected language: it_it.");
        itTranslations.put("description1", "Distanza media tra due tentativi di generazione ravvicinati.");
        itTranslations.put("description2", "Distanza minima tra due tentativi di generazione ravvicinati.");
        itTranslations.put("description3", "Definisce la lista di biomi dove puo generarsi questa struttura.");
        itTranslations.put("description4", "Rimuovere ogni struttura?");
        itTranslations.put("description5", "Definisce se la struttura apparirà.");
        itTranslations.put("description6", "Includere strutture indefinite (Strutture che originalmente erano solo template o che lo sviluppatore non ne ha aggiunto l'apparizione)");
        itTranslations.put("description7", "Disattiva lo spawn dello zombie personalizzato con nome per questa struttura.");

        // Only these three codes resolve; any other value of language makes getText use the
        // English table.
        translations.put("en_us", enTranslations);
        translations.put("ru_ru", ruTranslations);
        translations.put("it_it", itTranslations);

        // access to torsarel_api
        if (ModList.get().isLoaded("torsarel_api")) {
            if (debugMode) {
                LOGGER.info("[Abandoned City Buildings API] mod torsarel_api is founded. access to API...");
            }
            TorsarelAPInstance = Torsarel_api.getAPI(); // using Method to gain API instance

            // When getAPI returns null, nothing else happens: no reflection, no config and no
            // registration. Loading then continues without an exception, unlike the branch where
            // torsarel_api is absent.
            if (TorsarelAPInstance != null) {
                try {
                    // getMethod finds public methods only, inherited ones included; if either
                    // lookup fails, loading stops through the RuntimeException below.
                    getVersion = TorsarelAPInstance.getClass().getMethod("getVersion");
                    getValue = TorsarelAPInstance.getClass().getMethod("getValue", String.class);

                    // The version comes from the static API.getVersion, not from the reflected
                    // handle. At version 2 or above the custom structure type may be written;
                    // below that minecraft:jigsaw is kept, even though useNewStructuresType
                    // defaults to true.
                    int apiVersion = API.getVersion();
                    if (apiVersion >= 2) {
                        useNewStructuresTypeAllowed = true;
                    }
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException("[Abandoned City Buildings API] Error: " + e);
                }
                // Logged whatever debugMode is set to, as the one confirmation that setup reached
                // this point.
                LOGGER.info("[Abandoned City Buildings API] Mod torsarel_api_for_abandoned_city_buildings (postapocalypse_structures) is loaded");

                // Runs after the version check and before registration; both calls are skipped
                // when the API instance is null.
                createConfig(modContainer);
                registerMod();

            }
        }
        else {
            // Loading stops outright when torsarel_api is absent.
            throw new RuntimeException("[Abandoned City Buildings API] mod torsarel_api is not loaded.");
        }
    }

    /**
     * Declares each config entry as an API.ConfigParam: a value type, a localized description, a
     * default, and two trailing values that are 0 and 4096 for integer entries and null for the
     * others. The key names must match what the readers ask for: getJson asks for <Prefix>Spawning
     * and <Prefix>Biomes, and createStructureSetJson builds <Prefix>Spacing and
     * <Prefix>Separation. Renaming a key here breaks those lookups.
     */
    public void createConfig(ModContainer modContainer) {
        // LinkedHashMap keeps entries in the order they are put, so the map handed to the API
        // lists them as written below.
        Map<String, API.ConfigParam> configParams = new LinkedHashMap<>();

        configParams.put("DisableStructures", new API.ConfigParam(Boolean.class, getText("description4"), false, null, null));
        // This description is a full sentence, not a descriptionN key. No table contains it, so
        // getText returns the sentence unchanged in every language.
        configParams.put("UseCustomStructureType", new API.ConfigParam(Boolean.class, getText("Uses custom Structure type. (custom structure type has more spawn checks and allows bigger cities (size and maxDistance), but may have some generation issues when using /locate or /place)"), true, null, null));
        configParams.put("EnableTemplateStructures", new API.ConfigParam(Boolean.class, getText("description6"), true, null, null));

        configParams.put("RedHouseSpawning", new API.ConfigParam(Boolean.class, getText("description5"), true, null, null));
        // Example: with the prefix RedHouse, createStructureSetJson reads RedHouseSpacing (default
        // 150) and RedHouseSeparation (default 50) into the structure set's placement.
        configParams.put("RedHouseSpacing", new API.ConfigParam(Integer.class, getText("description1"), 150, 0, 4096));
        configParams.put("RedHouseSeparation", new API.ConfigParam(Integer.class, getText("description2"), 50, 0, 4096));
        // The list defaults are built with List.of and cannot be modified; each structure gets the
        // same four biome names by default.
        configParams.put("RedHouseBiomes", new API.ConfigParam(List.class, getText("description3"), List.of("plains", "sunflower_plains", "snowy_plains", "meadow"), null, null));

        configParams.put("BrickBuildingSpawning", new API.ConfigParam(Boolean.class, getText("description5"), true, null, null));
        configParams.put("BrickBuildingSpacing", new API.ConfigParam(Integer.class, getText("description1"), 200, 0, 4096));
        configParams.put("BrickBuildingSeparation", new API.ConfigParam(Integer.class, getText("description2"), 100, 0, 4096));
        configParams.put("BrickBuildingBiomes", new API.ConfigParam(List.class, getText("description3"), List.of("plains", "sunflower_plains", "snowy_plains", "meadow"), null, null));

        configParams.put("AbandonedBrickHouseSpawning", new API.ConfigParam(Boolean.class, getText("description5"), true, null, null));
        configParams.put("AbandonedBrickHouseSpacing", new API.ConfigParam(Integer.class, getText("description1"), 60, 0, 4096));
        configParams.put("AbandonedBrickHouseSeparation", new API.ConfigParam(Integer.class, getText("description2"), 15, 0, 4096));
        configParams.put("AbandonedBrickHouseBiomes", new API.ConfigParam(List.class, getText("description3"), List.of("plains", "sunflower_plains", "snowy_plains", "meadow"), null, null));

        configParams.put("RedMansionSpawning", new API.ConfigParam(Boolean.class, getText("description5"), true, null, null));
        configParams.put("RedMansionSpacing", new API.ConfigParam(Integer.class, getText("description1"), 140, 0, 4096));
        configParams.put("RedMansionSeparation", new API.ConfigParam(Integer.class, getText("description2"), 70, 0, 4096));
        configParams.put("RedMansionBiomes", new API.ConfigParam(List.class, getText("description3"), List.of("plains", "sunflower_plains", "snowy_plains", "meadow"), null, null));

        configParams.put("YellowHouseSpawning", new API.ConfigParam(Boolean.class, getText("description5"), true, null, null));
        configParams.put("YellowHouseSpacing", new API.ConfigParam(Integer.class, getText("description1"), 131, 0, 4096));
        configParams.put("YellowHouseSeparation", new API.ConfigParam(Integer.class, getText("description2"), 60, 0, 4096));
        configParams.put("YellowHouseBiomes", new API.ConfigParam(List.class, getText("description3"), List.of("plains", "sunflower_plains", "snowy_plains", "meadow"), null, null));

        if (debugMode) {
            LOGGER.info("[Abandoned City Buildings API] param list: {}", configParams);
        }

        // Registers the whole ordered map under originalMODID and configName; getValueMethod later
        // reads entries with keys of the form originalMODID:key.
        API.createConfig(originalMODID, configName, configParams, modContainer);
    }

    /**
     * Passes originalMODID, this class's fully qualified name and the number 1 to the API; the
     * constructor calls it right after createConfig.
     */
    public void registerMod() {
        // Now we pass the main class name to API
        API.registerMod(originalMODID, modMainFile, 1);
    }

    /**
     * Looks up a description in two steps: first the table for the current language (English when
     * the code is unknown), then the key in that table (the key itself when it is missing).
     * Example: with language ru_ru, getText("description5") gives the Russian sentence, and
     * getText("foo") gives "foo".
     */
    public static String getText(String key) {
        Map<String, String> selectedTranslations = translations.getOrDefault(language, enTranslations);
        return selectedTranslations.getOrDefault(key, key);
    }

    /**
     * Shorthand that reads a config value from this mod's own namespace, originalMODID.
     */
    public static Object getValueMethod(String varName) {
        return getValueMethod(varName, originalMODID);
    }

    /**
     * Builds the lookup key from modID, a colon and varName, e.g.
     * postapocalypse_structures:RedHouseSpawning, and invokes the reflected getValue with it.
     * Callers cast the returned Object themselves: getJson casts it to boolean or List, while
     * createStructureSetJson only formats it with %s.
     */
    public static Object getValueMethod(String varName, String modID) {
        try {
            return getValue.invoke("torsarel_api", modID + ":" + varName);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Access and invocation failures become a RuntimeException whose message names the
            // variable; any other unchecked exception from invoke passes through unchanged.
            throw new RuntimeException("[Abandoned City Buildings API] variable: " + varName + " is not found");
        }
    }

    /**
     * Returns the four resource directories that handleResource can expand into file paths.
     */
    public static List<String> getResources() {
        return listOfResources;
    }

    /**
     * Builds one weighted template pool element that points at location. The element is a rigid
     * single_pool_element with one block_ignore processor, so structure blocks and wet sponges in
     * the template are skipped when it is placed. The result nests as
     * {"weight":100,"element":{..., "processors":{"processors":[...]}}}.
     */
    public static JsonObject createElement(String location) {
        // Корневой объект
        JsonObject element = new JsonObject();
        // createTemplatePoolJson puts this element alone in its pool, so the weight does not
        // change which template is chosen.
        element.addProperty("weight", 100); // Добавляем свойство "weight"

        // Основной блок "element"
        JsonObject elementDetails = new JsonObject();
        elementDetails.addProperty("element_type", "minecraft:single_pool_element");
        elementDetails.addProperty("location", location);
        // Rigid projection keeps the template's own shape instead of bending it to the terrain.
        elementDetails.addProperty("projection", "rigid");

        // Блок с массивом бло-кирование
        JsonArray blocks = new JsonArray();

        JsonObject structureBlock = new JsonObject();
        structureBlock.addProperty("Name", "minecraft:structure_block");
        blocks.add(structureBlock);

        JsonObject wetSponge = new JsonObject();
        wetSponge.addProperty("Name", "minecraft:wet_sponge");
        blocks.add(wetSponge);

        // Каждый процессор содержит массив блоков
        JsonArray processorArray = new JsonArray();
        JsonObject processor = new JsonObject();
        processor.addProperty("processor_type", "minecraft:block_ignore");
        processor.add("blocks", blocks); 
        processorArray.add(processor);

        // Блок обработки
        JsonObject processors = new JsonObject();
        // The processor list is wrapped in an object under a processors key, and that object is
        // stored under a second processors key on the element.
        processors.add("processors", processorArray); // "processors" -> массив процессоров
        elementDetails.add("processors", processors);

        // Добавляем блок "element"
        element.add("element", elementDetails);

        return element;
    }

    /**
     * An exact, case-sensitive match against the eighteen full paths in listOfResourcesToReturn. A
     * directory such as worldgen/structure does not match, only its files do.
     */
    public static boolean isResourceListened(String path) {
        return listOfResourcesToReturn.contains(path);
    }

    /**
     * Expands one resource directory into the file paths getJson can answer. Each path returned
     * here is also a case in getJson's switch and an entry of listOfResourcesToReturn, and the
     * three must stay in step. Example: "loot_table" yields the three chest tables, while an
     * unknown path or a file path yields an empty list; a null path throws at the first equals.
     */
    public static List<String> handleResource(String path) {
        List<String> data = new ArrayList<>();

        if (path.equals("worldgen/structure_set")) {
            data.add("worldgen/structure_set/redhouse.json");
            data.add("worldgen/structure_set/brickbuilding.json");
            data.add("worldgen/structure_set/yellowhouse.json");
            data.add("worldgen/structure_set/red_mansion.json");
            data.add("worldgen/structure_set/abandoned_brick_house.json");

        }
        else if (path.equals("worldgen/structure")) {
            data.add("worldgen/structure/redhouse.json");
            data.add("worldgen/structure/brickbuilding.json");
            data.add("worldgen/structure/yellowhouse.json");
            data.add("worldgen/structure/red_mansion.json");
            data.add("worldgen/structure/abandoned_brick_house.json");

        } // worldgen/template_pool
        else if (path.equals("worldgen/template_pool")) {
            data.add("worldgen/template_pool/redhouse.json");
            data.add("worldgen/template_pool/brickbuilding.json");
            data.add("worldgen/template_pool/yellowhouse.json");
            data.add("worldgen/template_pool/red_mansion.json");
            data.add("worldgen/template_pool/abandoned_brick_house.json");
        }
        else if (path.equals("loot_table")) {
            data.add("loot_table/chests/cobwebs.json");
            data.add("loot_table/chests/food.json");
            data.add("loot_table/chests/trash.json");
        }

        if (debugMode) {
            LOGGER.info("[Abandoned City Buildings API] handle resource: input: {}, output: {}", path, data);
        }

        // The list is a new ArrayList on each call, so a caller can change it without affecting
        // later calls.
        return data;
    }

    /**
     * Produces the JSON text for one file path. Structure sets and template pools are generated
     * every time. Structure files get their biome list from config only when spawning is enabled
     * and an empty list otherwise. Loot tables come straight from the static strings, and any
     * other path returns null.
     */
    public static String getJson(String jsonFileName) {

        if (debugMode) {
            LOGGER.info("[Abandoned City Buildings API] getJson Method: {} from: {} (torsarel_api_for_abandoned_city_buildings)", jsonFileName, originalMODID);
        }

        switch (jsonFileName) {

            // Red House
            case "worldgen/structure_set/redhouse.json" :
                // The prefix RedHouse selects RedHouseSpacing and RedHouseSeparation. The salt is
                // passed through unchanged, and each of the five structure sets here uses a
                // different one.
                return createStructureSetJson("redhouse", "RedHouse", 1843477101);

            case "worldgen/structure/redhouse.json" :
                // biomes is declared in this case, but its scope is the whole switch block, so the
                // later cases only reassign it. It starts empty, which gives a structure with no
                // biomes.
                var biomes = List.<String>of();
                // && short-circuits, so when spawnStructures is false the config is never read.
                // The cast unboxes the returned Object: a non-Boolean value throws
                // ClassCastException, and null throws NullPointerException.
                if (spawnStructures && (boolean) getValueMethod("RedHouseSpawning")) {
                    biomes = (List) getValueMethod("RedHouseBiomes");
                }
                return createStructureJson("redhouse", biomes);

            case "worldgen/template_pool/redhouse.json":
                return createTemplatePoolJson("redhouse", redHouseStructureName);

            //Brick Building
            case "worldgen/structure_set/brickbuilding.json" :
                return createStructureSetJson("brickbuilding", "BrickBuilding", 1234567890);

            case "worldgen/structure/brickbuilding.json" :
                biomes = List.<String>of();
                // template structure: spawns only when template structures are enabled
                if (spawnStructures && spawnTemplateStructures) {
                    // The brick building spawns only when all three switches are on:
                    // spawnStructures, spawnTemplateStructures and its own BrickBuildingSpawning
                    // entry.
                    if ((boolean) getValueMethod("BrickBuildingSpawning")) {
                        biomes = (List) getValueMethod("BrickBuildingBiomes");
                    }
                }
                return createStructureJson("brickbuilding", biomes);

            case "worldgen/template_pool/brickbuilding.json":
                return createTemplatePoolJson("brickbuilding", brickBuildingStructureName);

            // Yellow House
            case "worldgen/structure_set/yellowhouse.json" :
                return createStructureSetJson("yellowhouse", "YellowHouse", 197432071);

            case "worldgen/structure/yellowhouse.json" :
                biomes = List.<String>of();
                if (spawnStructures && (boolean) getValueMethod("YellowHouseSpawning")) {
                    biomes = (List) getValueMethod("YellowHouseBiomes");
                }
                return createStructureJson("yellowhouse", biomes);

            case "worldgen/template_pool/yellowhouse.json":
                return createTemplatePoolJson("yellowhouse", yellowHouseStructureName);

            // Red Mansion
            case "worldgen/structure_set/red_mansion.json" :
                return createStructureSetJson("red_mansion", "RedMansion", 1537844689);

            case "worldgen/structure/red_mansion.json" :
                biomes = List.<String>of();
                if (spawnStructures && (boolean) getValueMethod("RedMansionSpawning")) {
                    biomes = (List) getValueMethod("RedMansionBiomes");
                }
                return createStructureJson("red_mansion", biomes);

            case "worldgen/template_pool/red_mansion.json":
                return createTemplatePoolJson("red_mansion", redMansionStructureName);

            // Abandoned Brick House
            case "worldgen/structure_set/abandoned_brick_house.json" :
                return createStructureSetJson("abandoned_brick_house", "AbandonedBrickHouse", 352970910);

            case "worldgen/structure/abandoned_brick_house.json" :
                // List.of() infers List<String> from the variable's type, so it matches the
                // explicit List.<String>of() used in the other cases.
                biomes = List.of();
                if (spawnStructures && (boolean) getValueMethod("AbandonedBrickHouseSpawning")) {
                    biomes = (List) getValueMethod("AbandonedBrickHouseBiomes");
                }
                return createStructureJson("abandoned_brick_house", biomes);

            case "worldgen/template_pool/abandoned_brick_house.json":
                return createTemplatePoolJson("abandoned_brick_house", abandonedBrickHouseStructureName);

            // Loot Tables

            case "loot_table/chests/cobwebs.json" :
                // Loot tables are returned exactly as stored, including any text set through
                // SetCobwebJson, SetFoodJson or SetTrashJson; nothing here parses or validates
                // them.
                return cobwebsLootTableJson;

            case "loot_table/chests/food.json" :
                return foodLootTableJson;

            case "loot_table/chests/trash.json" :
                return trashLootTableJson;

            // Every path in listOfResourcesToReturn has its own case, so only paths outside that
            // list fall through to here.
            default:
                return null;
        }
    }

    /**
     * Assembles a structure definition as text from two text blocks, with the quoted biome list
     * between them. Only the first block goes through formatted, so biome names are never read as
     * format specifiers. Example: the biomes [plains, meadow] become "plains", "meadow" inside the
     * array, and an empty list leaves the array empty.
     */
    public static String createStructureJson(String nameLocation, List<String> biomes) {
        // StringBuilder is more effective when adding any additional data.
        StringBuilder biomesJson = new StringBuilder();
        // Quotes each name and puts a comma and space between names but not after the last one, so
        // the JSON array stays valid.
        for (int i = 0; i < biomes.size(); i++) {
            biomesJson.append("\"").append(biomes.get(i)).append("\"");
            if (i < biomes.size() - 1) {
                biomesJson.append(", ");
            }
        }
        // The default type, kept when the custom type is switched off or the API is older than
        // version 2.
        String strType = "minecraft:jigsaw";
        // When useNewStructuresType is set and the API allows it, the structure type written is
        // customStructureType instead of minecraft:jigsaw.
        if (useNewStructuresType && useNewStructuresTypeAllowed) {
            strType = Torsarel_api_for_abandoned_city_buildings.customStructureType;
        }
        // The rotation set by SetStructuresRotation is read by the custom type from extra_options.
        String extraOptions = "";
        // The rotation is written only for the custom type; with minecraft:jigsaw a stored
        // rotation is ignored. Example: after SetStructuresRotation(2), the line "extra_options":
        // {"structure_rotation": 2}, appears right after project_start_to_heightmap.
        if (useNewStructuresType && useNewStructuresTypeAllowed && structuresRotation.isPresent()) {
            // The leading newline and trailing comma fit the %s placed right after the
            // MOTION_BLOCKING line, so the JSON stays well formed whether extraOptions is empty or
            // not.
            extraOptions = "\n  \"extra_options\": {\"structure_rotation\": %d},".formatted(structuresRotation.get());
        }
        // The fixed fields are size 1, max_distance_from_center 116, the surface_structures step,
        // beard_box terrain adaptation, and a start height of 0 projected onto the MOTION_BLOCKING
        // heightmap. start_pool is originalMODID:nameLocation, the same name that
        // createTemplatePoolJson gives the pool.
        String data = """
                {
                  "type": "%s",
                  "start_pool": "%s:%s",
                  "size": 1,
                  "max_distance_from_center": 116,
                  "spawn_overrides": {},
                  "step": "surface_structures",
                  "terrain_adaptation": "beard_box",
                  "start_height": {
                    "absolute": 0
                  },
                  "project_start_to_heightmap": "MOTION_BLOCKING",%s
                  "biomes": [
                """.formatted(strType, originalMODID, nameLocation, extraOptions) + biomesJson + """
                        ],
                        "use_expansion_hack": false
                      }
                      """;

        if (debugMode) {
            LOGGER.info("[Abandoned City Buildings API] createStructure by {}(torsarel_api_for_abandoned_city_buildings) returns: {}", originalMODID, data);
        }

        return data;
    }

    /**
     * Builds the structure set for one structure, using the torsarel_api placement type. Here
     * configName is a key prefix, not the field of the same name. Spacing and separation are read
     * as configName plus Spacing or Separation and written with %s, so each config value appears
     * as its toString text.
     */
    public static String createStructureSetJson(String nameLocation, String configName, int salt) {
        String data = """
                {
                  "structures": [
                    {
                      "structure": "%s:%s",
                      "weight": 1
                    }
                  ],
                  "placement": {
                    "type": "torsarel_api:berezkas_structure_placement",
                    "spacing": %s,
                    "separation": %s,
                    "salt": %s
                  }
                }
                """.formatted(originalMODID, nameLocation, getValueMethod(String.format("%sSpacing", configName)),
                getValueMethod(String.format("%sSeparation", configName)), salt);

        // Only the separation key name is logged beside the result.
        if (debugMode) {
            LOGGER.info("[Abandoned City Buildings API] createStructureSet by {}(torsarel_api_for_abandoned_city_buildings) returns: {} [config: {} ]", originalMODID, data, String.format("%sSeparation", configName));
        }

        return data;
    }

    /**
     * Returns compact JSON for a pool named originalMODID:name, with minecraft:empty as fallback
     * and exactly one element built by createElement for structureName. Example: ("redhouse",
     * "postapocalypse_structures:red_house") gives the pool postapocalypse_structures:redhouse,
     * whose element location is the red_house template.
     */
    public static String createTemplatePoolJson(String name, String structureName) {

        JsonObject root = new JsonObject();

        root.addProperty("name", String.format("%s:%s", originalMODID, name));
        root.addProperty("fallback", "minecraft:empty");

        JsonArray elements = new JsonArray();

        JsonObject element = createElement(structureName);
        elements.add(element);

        root.add("elements", elements);

        return GSON.toJson(root);
    }


    /**
     * Each Set* method only replaces a static field. The new value is used by the next getJson
     * call for the matching file and does not change JSON already returned.
     */
    public static void SetRedHouse(String newName) {
        redHouseStructureName = newName;
    }

    public static void SetAbandonedBrickHouse(String newName) {
        abandonedBrickHouseStructureName = newName;
    }

    public static void SetRedMansion(String newName) {
        redMansionStructureName = newName;
    }

    public static void SetBrickBuilding(String newName) {
        brickBuildingStructureName = newName;
    }

    public static void SetYellowHouse(String newName) {
        yellowHouseStructureName = newName;
    }


    /**
     * Replaces the text returned for loot_table/chests/cobwebs.json; the string is stored as
     * given, without parsing.
     */
    public static void SetCobwebJson(String json) {
        cobwebsLootTableJson = json;
    }

    public static void SetFoodJson(String json) {
        foodLootTableJson = json;
    }

    public static void SetTrashJson(String json) {
        trashLootTableJson = json;
    }

    /**
     * The int is boxed into an Optional that replaces any earlier rotation. It affects only
     * structure JSON generated after this call, and only when the custom type is used.
     */
    public static void SetStructuresRotation(int rotation) {
        structuresRotation = Optional.of(rotation);
    }
}
