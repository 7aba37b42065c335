/*
 * Runs stubs.Launcher.main by reflection inside a fresh URLClassLoader and returns the message of
 * the exception it throws. The loader's path is the test class path minus the entry holding one
 * chosen class, with an extra directory in front. One test drops Torsarel_api's entry and expects
 * the addon's missing-mod message; the other compiles an empty net.optifine.Config into the temp
 * directory and expects the detection message.
 */
package org.torsarel.torsarel_api_for_abandoned_city_buildings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.torsarel.torsarel_api.Torsarel_api;

/** Launches in a class loader of its own, so the class path can lack or gain a class. */
class IsolatedLaunchTest {
    @TempDir
    Path dir;

    /** The message that stops loading, on the test class path without the entry that holds one class, plus extra. */
    static String launchFails(Path gameDir, Class<?> without, Path extra) throws Exception {
        // Compared against each absolute class path entry; an entry spelled differently would not
        // match and would stay in.
        Path skipped = Path.of(without.getProtectionDomain().getCodeSource().getLocation().toURI());
        // Extra goes first, so its classes shadow same-named classes later on the path.
        List<URL> urls = new ArrayList<>(List.of(extra.toUri().toURL()));
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
            if (!Path.of(entry).toAbsolutePath().equals(skipped)) urls.add(Path.of(entry).toUri().toURL());
        // Parent is the platform loader, so application classes come only from these URLs; the
        // loader is closed afterwards.
        try (URLClassLoader loader = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader())) {
            String[] args = {"--gameDir", gameDir.toString(), "--radius", "0"};
            InvocationTargetException e = assertThrows(InvocationTargetException.class,
                    () -> loader.loadClass("stubs.Launcher").getMethod("main", String[].class).invoke(null, (Object) args));
            // Method.invoke wraps whatever main throws, so the message comes from the cause.
            return e.getCause().getMessage();
        }
    }

    @Test
    void addonStopsWithoutTorsarelApi() throws Exception {
        assertEquals("[Abandoned City Buildings API] mod torsarel_api is not loaded.", launchFails(dir, Torsarel_api.class, dir));
    }

    @Test
    void optiFineStopsLoading() throws Exception {
        Path source = dir.resolve("net/optifine/Config.java");
        Files.createDirectories(source.getParent());
        Files.writeString(source, "package net.optifine; public class Config {}");
        // Zero means success; without -d, javac writes Config.class beside its source, under dir.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.toString()));
        assertEquals("[Torsarel API] optifine detected. Optifine breaks the mod, use other mods instead.", launchFails(dir, IsolatedLaunchTest.class, dir));
    }
}
