package org.torsarel.torsarel_api_for_abandoned_city_buildings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import stubs.Launcher;

/** Test helper: the launcher in a game directory whose two config files hold the given lines. */
final class Launch {
    static Launcher run(Path gameDir, String torsarelApiConfig, String addonConfig, String... args) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/TorsarelAPI.toml"), torsarelApiConfig);
        Files.writeString(gameDir.resolve("config/AbandonedCityBuildings.toml"), addonConfig);
        String[] defaults = {"--gameDir", gameDir.toString(), "--radius", "0", "--ticks", "0"};
        return new Launcher(Stream.concat(Stream.of(defaults), Stream.of(args)).toArray(String[]::new)).run();
    }

    /** A JSON file the data pack served for postapocalypse_structures. */
    static JsonObject served(Launcher launcher, String path) {
        return JsonParser.parseString(launcher.files.get("data/postapocalypse_structures/" + path)).getAsJsonObject();
    }
}
