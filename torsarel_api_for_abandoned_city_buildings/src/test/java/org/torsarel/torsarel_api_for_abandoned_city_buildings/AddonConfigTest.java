/*
 * Checks that switches in the addon's config change the structure JSON served at launch.
 * DisableStructures empties every biome list, and the per-structure and template switches each
 * empty only their own structure. With the custom type turned off, the addon serves jigsaw
 * structures. The static setters change the pool and loot table that are served, and the rotation
 * setter reaches every generated start. Tests that change static addon state put it back in
 * finally blocks so later launches in the same JVM see the defaults.
 */
package org.torsarel.torsarel_api_for_abandoned_city_buildings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.torsarel.torsarel_api.structures.TorsarelStructureExtra;

import stubs.Launcher;

class AddonConfigTest {
    /**
     * The five structure ids; each one's JSON is served at worldgen/structure/<id>.json.
     */
    static final List<String> STRUCTURES = List.of("redhouse", "brickbuilding", "yellowhouse", "red_mansion", "abandoned_brick_house");

    @TempDir
    Path dir;

    static boolean hasBiomes(Launcher launcher, String structure) {
        // An empty biome list counts as the structure being switched off.
        return !Launch.served(launcher, "worldgen/structure/" + structure + ".json").getAsJsonArray("biomes").isEmpty();
    }

    @Test
    void disableStructuresEmptiesEveryBiomeList() throws Exception {
        Launcher launcher = Launch.run(dir, "", "DisableStructures = true");
        for (String structure : STRUCTURES) assertFalse(hasBiomes(launcher, structure), structure);
    }

    @Test
    void spawningAndTemplateSwitchesEmptyOnlyTheirStructure() throws Exception {
        // Of the five structures, only redhouse and brickbuilding lose their biomes under these
        // two switches.
        Launcher launcher = Launch.run(dir, "", "RedHouseSpawning = false\nEnableTemplateStructures = false");
        assertFalse(hasBiomes(launcher, "redhouse"));
        assertFalse(hasBiomes(launcher, "brickbuilding"));
        for (String structure : List.of("yellowhouse", "red_mansion", "abandoned_brick_house")) assertTrue(hasBiomes(launcher, structure), structure);
    }

    @Test
    void withoutTheCustomTypeTheVanillaJigsawGenerates() throws Exception {
        // Radius 64 generates enough terrain that some structure starts occur even with the jigsaw
        // type.
        Launcher launcher = Launch.run(dir, "", "UseCustomStructureType = false", "--radius", "64");
        assertEquals("minecraft:jigsaw", Launch.served(launcher, "worldgen/structure/redhouse.json").get("type").getAsString());
        assertInstanceOf(JigsawStructure.class, RegistryAccess.registry(Registries.STRUCTURE).get(ResourceLocation.parse("postapocalypse_structures:redhouse")));
        assertFalse(launcher.starts.isEmpty());

        // An API older than version 2 does not allow the custom type either.
        Launch.run(dir, "", "");
        // Set after the launch so the flag alone, with UseCustomStructureType at its default,
        // decides the type createStructureJson writes.
        Torsarel_api_for_abandoned_city_buildings.useNewStructuresTypeAllowed = false;
        String json = Torsarel_api_for_abandoned_city_buildings.createStructureJson("redhouse", List.of());
        assertEquals("minecraft:jigsaw", JsonParser.parseString(json).getAsJsonObject().get("type").getAsString());
    }

    @Test
    void settersChangeThePoolAndLootTableServed() throws Exception {
        // Saved because SetCobwebJson changes static state that outlives this test.
        String cobwebs = Torsarel_api_for_abandoned_city_buildings.cobwebsLootTableJson;
        try {
            Torsarel_api_for_abandoned_city_buildings.SetRedHouse("postapocalypse_structures:other_house");
            Torsarel_api_for_abandoned_city_buildings.SetCobwebJson("{\"pools\": []}");
            Launcher launcher = Launch.run(dir, "", "");
            assertEquals("postapocalypse_structures:other_house", Launch.served(launcher, "worldgen/template_pool/redhouse.json")
                    .getAsJsonArray("elements").get(0).getAsJsonObject().getAsJsonObject("element").get("location").getAsString());
            assertEquals("{\"pools\": []}", launcher.files.get("data/postapocalypse_structures/loot_table/chests/cobwebs.json"));
        } finally {
            // Puts back the red_house pool so later launches serve it again.
            Torsarel_api_for_abandoned_city_buildings.SetRedHouse("postapocalypse_structures:red_house");
            Torsarel_api_for_abandoned_city_buildings.SetCobwebJson(cobwebs);
        }
    }

    @Test
    void structuresRotationReachesTheGeneratedStructures() throws Exception {
        try {
            // A rotation of 90 must come out as CLOCKWISE_90 for every start made at radius 64.
            Torsarel_api_for_abandoned_city_buildings.SetStructuresRotation(90);
            Launcher launcher = Launch.run(dir, "", "", "--radius", "64");
            assertFalse(launcher.starts.isEmpty());
            for (Launcher.Start start : launcher.starts)
                assertEquals(Rotation.CLOCKWISE_90, TorsarelStructureExtra.getRotationOfStructure(start.structure()), start.structure());
        } finally {
            // Reset directly to empty, since the setter above takes an int.
            Torsarel_api_for_abandoned_city_buildings.structuresRotation = Optional.empty();
        }
    }
}
