/*
 * Test helper that writes the API config file into a game directory and builds a launcher from
 * default arguments followed by the caller's. Tests that pass --radius or --ticks here expect
 * those values to replace the zero defaults.
 */
package org.torsarel.torsarel_api;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import stubs.Launcher;

/** Test helper: the launcher in a game directory whose TorsarelAPI.toml holds the given lines. */
public final class Launch {
    /**
     * Only builds the launcher, so a test can schedule work before calling run itself.
     */
    public static Launcher launcher(Path gameDir, String torsarelApiConfig, String... args) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/TorsarelAPI.toml"), torsarelApiConfig);
        String[] defaults = {"--gameDir", gameDir.toString(), "--radius", "0", "--ticks", "0"};
        return new Launcher(Stream.concat(Stream.of(defaults), Stream.of(args)).toArray(String[]::new));
    }

    /**
     * Builds and runs in one step, returning the launcher for inspection of what it produced.
     */
    public static Launcher run(Path gameDir, String torsarelApiConfig, String... args) throws Exception {
        return launcher(gameDir, torsarelApiConfig, args).run();
    }
}
