// Stands in for net.neoforged.fml.ModList: the ids of the mods found.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> modIds = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public void setLoadedMods(Set<String> ids) {
        modIds.clear();
        modIds.addAll(ids);
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
