/*
 * Launches both mods and checks the results. The checks cover mod order, the default config files
 * written, config values that reach the flags, the served JSON and getValueMethod, the addon's
 * entry in API.CodeRegisteredMods, and the served pack files matching getJson. They also cover
 * entries of the folder plugin system and where structure starts land. Launch.run takes the API
 * config text and then the addon config text, each written before the launch.
 */
package org.torsarel.torsarel_api_for_abandoned_city_buildings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.torsarel_api.structures.TorsarelStructureExtra;

import stubs.Launcher;

class AddonLaunchTest {
    @TempDir
    Path dir;

    @Test
    void bothModsConstructAndWriteTheirConfigs() throws Exception {
        Launcher launcher = Launch.run(dir, "", "");

        // The API mod is listed before the addon in the launcher's mods map.
        assertEquals(List.of(Torsarel_api.MODID, Torsarel_api_for_abandoned_city_buildings.MODID), List.copyOf(launcher.mods.keySet()));
        String api = Files.readString(dir.resolve("config/TorsarelAPI.toml"));
        // Checks that the default multiplier is written with its comment line directly above it.
        assertTrue(api.contains("#Multiplier of Structures Spacing and Separation.\nStructuresRarityMultiplier = 1.0"), api);
        String addon = Files.readString(dir.resolve("config/AbandonedCityBuildings.toml"));
        assertTrue(addon.contains("#Average distance between two neighboring generation attempts.\nYellowHouseSpacing = 131"), addon);
        assertTrue(addon.contains("YellowHouseBiomes = [\"plains\", \"sunflower_plains\", \"snowy_plains\", \"meadow\"]"), addon);
    }

    @Test
    void configValuesReachTheFlagsTheJsonAndGetValue() throws Exception {
        // DevMode goes in the API config; the red house values go in the addon config.
        Launcher launcher = Launch.run(dir, "DevMode = true", "RedHouseSpacing = 90\nRedHouseSeparation = 5000\nRedHouseBiomes = [\"meadow\"]");

        assertTrue(Torsarel_api.dev_mode);
        assertEquals(90, Torsarel_api_for_abandoned_city_buildings.getValueMethod("RedHouseSpacing"));
        // A separation of 5000 comes back as 50, from getValueMethod, in the rewritten toml and in
        // the served structure set.
        assertEquals(50, Torsarel_api_for_abandoned_city_buildings.getValueMethod("RedHouseSeparation"));
        assertTrue(Files.readString(dir.resolve("config/AbandonedCityBuildings.toml")).contains("RedHouseSeparation = 50"));
        assertEquals(90, Launch.served(launcher, "worldgen/structure_set/redhouse.json").getAsJsonObject("placement").get("spacing").getAsInt());
        assertEquals(50, Launch.served(launcher, "worldgen/structure_set/redhouse.json").getAsJsonObject("placement").get("separation").getAsInt());
        assertEquals("[\"meadow\"]", Launch.served(launcher, "worldgen/structure/redhouse.json").get("biomes").toString());

        // An unknown key throws with a message naming the key, rather than returning null.
        RuntimeException unknown = assertThrows(RuntimeException.class, () -> Torsarel_api_for_abandoned_city_buildings.getValueMethod("RedHouseColour"));
        assertEquals("[Abandoned City Buildings API] variable: RedHouseColour is not found", unknown.getMessage());
    }

    @Test
    @SuppressWarnings("unchecked")
    void addonIsRegisteredWithItsMethods() throws Exception {
        Launch.run(dir, "", "");
        // The entry is a list of three items: the addon class, a map from method name to Method,
        // and the number 1.
        List<Object> registered = API.CodeRegisteredMods.get("postapocalypse_structures");
        assertSame(Torsarel_api_for_abandoned_city_buildings.class, registered.get(0));
        Map<String, Method> methods = (Map<String, Method>) registered.get(1);
        assertTrue(methods.keySet().containsAll(List.of("getResources", "handleResource", "isResourceListened", "getJson")));
        assertEquals(1, registered.get(2));
    }

    @Test
    void packServesAndLoadsTheAddonsFiles() throws Exception {
        Launcher launcher = Launch.run(dir, "", "");

        // The number of served files equals the number of listed resources, and each path below
        // must be served with exactly the text getJson returns for it.
        assertEquals(Torsarel_api_for_abandoned_city_buildings.listOfResourcesToReturn.size(), launcher.files.size());
        for (String path : Torsarel_api_for_abandoned_city_buildings.listOfResourcesToReturn)
            assertEquals(Torsarel_api_for_abandoned_city_buildings.getJson(path), launcher.files.get("data/postapocalypse_structures/" + path), path);
        for (String name : List.of("redhouse", "brickbuilding", "yellowhouse", "red_mansion", "abandoned_brick_house")) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("postapocalypse_structures", name);
            assertInstanceOf(TorsarelStructureExtra.class, RegistryAccess.registry(Registries.STRUCTURE).get(id));
            // Each structure set of the same id lists that structure as its first entry.
            assertEquals(id.toString(), RegistryAccess.registry(Registries.STRUCTURE_SET).get(id).structures().get(0).structure().getRegisteredName());
        }
    }

    @Test
    void pluginEntriesServeTheirFilesAndSkipMissingOnes() throws Exception {
        Files.createDirectories(dir.resolve("torsarel_plugins/torsarel_api"));
        Files.writeString(dir.resolve("torsarel_plugins/torsarel_api/berezka.json"), "{\"pools\": []}");

        // Each entry gives a namespace, a folder and a file name separated by colons. berezka.json
        // is served under data/torsarel_api/loot_table/chests/, while missing.json, which has no
        // file, is skipped and does not stop the launch.
        Launcher launcher = Launch.run(dir, "UseFolderPluginSystem = true\nFolderPluginSystemList = [\"torsarel_api:chests/:berezka.json\", \"torsarel_api:chests/:missing.json\"]", "");

        assertTrue(Torsarel_api.filesPluginsFolderExist);
        assertEquals("{\"pools\": []}", launcher.files.get("data/torsarel_api/loot_table/chests/berezka.json"));
        assertFalse(launcher.files.containsKey("data/torsarel_api/loot_table/chests/missing.json"));
    }

    @Test
    void structuresStartAtPlacedChunksOnLowTerrainOnly() throws Exception {
        Launcher launcher = Launch.run(dir, "", "", "--radius", "64");

        // The API's current world is the server's overworld.
        assertSame(launcher.server.overworld(), API.getCurWorld());
        assertTrue(launcher.starts.size() > 2, launcher.starts.toString());
        for (Launcher.Start start : launcher.starts) {
            StructureSet set = RegistryAccess.registry(Registries.STRUCTURE_SET).get(ResourceLocation.parse(start.structure()));
            // Each start's chunk must be one its structure set's placement picks under a structure
            // state of seed 0.
            assertTrue(set.placement().isStructureChunk(new ChunkGeneratorStructureState(0), start.chunk().x, start.chunk().z));
            // Every start's first box lies at Y 64.
            assertEquals(64, start.boxes().get(0).minY());
        }
        assertTrue(launcher.starts.stream().anyMatch(start -> start.structure().equals("postapocalypse_structures:redhouse")));

        // With the red house switched off, other structures still start but the red house never
        // does.
        Launcher offRedHouse = Launch.run(dir, "", "RedHouseSpawning = false", "--radius", "64");
        assertFalse(offRedHouse.starts.isEmpty());
        assertTrue(offRedHouse.starts.stream().noneMatch(start -> start.structure().equals("postapocalypse_structures:redhouse")));

        // With --height 120 no structure starts at all, so starts occur only on low terrain.
        assertTrue(Launch.run(dir, "", "", "--radius", "64", "--height", "120").starts.isEmpty());
    }
}
