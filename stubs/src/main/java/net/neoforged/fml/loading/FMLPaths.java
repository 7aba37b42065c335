// Stands in for net.neoforged.fml.loading.FMLPaths: the game directory and its config folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;
    private Path absolute;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /**
     * Only sets the paths. The launcher's version also creates the folders.
     */
    public static void loadAbsolutePaths(Path rootPath) {
        for (FMLPaths path : values())
            path.absolute = rootPath.resolve(path.relative).toAbsolutePath().normalize();
    }

    public Path get() {
        return absolute;
    }
}
