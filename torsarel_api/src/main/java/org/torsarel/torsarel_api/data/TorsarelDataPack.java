/*
 * Serves an in-memory server data pack built from two sources: JSON that registered mods hand out
 * through their reflected static methods, and loot table files read from the torsarel_plugins
 * folder when the folder plugin flag is on. onAddPackFinders offers the pack for SERVER_DATA only.
 * Each open constructs a new TorsarelDataPack, whose constructor fills the namespace-to-path map
 * that getResource, listResources and getNamespaces then read. getRootResource supplies only
 * pack.mcmeta. API.CodeRegisteredMods and the config values must therefore be in place before the
 * pack is first opened.
 */
package org.torsarel.torsarel_api.data;

import com.mojang.logging.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.LoaderCompat;
import org.torsarel.torsarel_api.Torsarel_api;
import org.slf4j.Logger;

/**
 * The "Torsarel API data" pack: what registered mods generate, and the loot tables of the folder
 * plugin system. Always enabled and on top, so its files replace the original mods' files.
 */
@EventBusSubscriber(modid = Torsarel_api.MODID)
public class TorsarelDataPack extends AbstractPackResources {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Files by namespace, then by path inside data/<namespace>/. */
    private final Map<String, Map<String, String>> files = new LinkedHashMap<>();

    public TorsarelDataPack(PackLocationInfo location) {
        super(location);
        addRegisteredMods();
        // Runs after addRegisteredMods, so a plugin file with the same namespace and path replaces
        // the mod's text in the map. The loadFolderData flag is read at construction, so it must
        // already hold the loaded config value.
        if (Torsarel_api.loadFolderData) addFolderPlugins();
    }

    @SubscribeEvent
    static void onAddPackFinders(AddPackFindersEvent event) {
        // Client resource finders get nothing, because this pack only holds data files.
        if (event.getPackType() != PackType.SERVER_DATA) return;

        PackLocationInfo location = new PackLocationInfo(Torsarel_api.resourcePackID, Component.literal(Torsarel_api.resourcePackName), PackSource.BUILT_IN, Optional.empty());
        // Both open paths build a fresh instance, so every open reruns the reflection calls and
        // rereads the plugin files instead of sharing one map.
        Pack.ResourcesSupplier resources = new Pack.ResourcesSupplier() {
            @Override
            public PackResources openPrimary(PackLocationInfo location) {
                return new TorsarelDataPack(location);
            }

            @Override
            public PackResources openFull(PackLocationInfo location, Pack.Metadata metadata) {
                return new TorsarelDataPack(location);
            }
        };
        // readMetaAndCreate opens the pack through openPrimary to read pack.mcmeta from
        // getRootResource. It gives null when that metadata can't be read, which the next line
        // checks, so no source is added then.
        Pack pack = Pack.readMetaAndCreate(location, resources, PackType.SERVER_DATA, new PackSelectionConfig(true, Pack.Position.TOP, false));
        if (pack != null) event.addRepositorySource(consumer -> consumer.accept(pack));
    }

    /** For each registered mod: every listened path that handleResource lists, with getJson's text. */
    @SuppressWarnings("unchecked")
    private void addRegisteredMods() {
        // Index 1 of each entry is the map of public static methods that API.registerMod collected
        // for that namespace.
        API.CodeRegisteredMods.forEach((namespace, modData) -> {
            Map<String, Method> methods = (Map<String, Method>) modData.get(1);
            // A mod may register only for custom spawns and serve no resources.
            if (!methods.containsKey("getResources")) return;
            try {
                // Passes the API object as the receiver, which Method.invoke ignores for static
                // methods. Each resource from getResources is expanded by handleResource into
                // paths, each path is kept only if isResourceListened returns true, and its text
                // comes from getJson.
                for (Object resource : (List<?>) methods.get("getResources").invoke(Torsarel_api.getAPI()))
                    for (Object path : (List<?>) methods.get("handleResource").invoke(Torsarel_api.getAPI(), resource))
                        if ((Boolean) methods.get("isResourceListened").invoke(Torsarel_api.getAPI(), path))
                            add(namespace, (String) path, (String) methods.get("getJson").invoke(Torsarel_api.getAPI(), path));
            } catch (IllegalAccessException | InvocationTargetException e) {
                // A reflection failure in any one mod escapes the constructor, so the pack is not
                // built at all.
                throw new RuntimeException("[Torsarel API] error: " + e);
            }
        });
    }

    /** Each FolderPluginSystemList entry modid:path:target.json serves torsarel_plugins/modid/target.json. */
    private void addFolderPlugins() {
        Path folder = FMLPaths.GAMEDIR.get().resolve("torsarel_plugins");
        try {
            Files.createDirectories(folder);
            // The flag records whether the folder exists as a directory after the creation attempt
            // above.
            Torsarel_api.filesPluginsFolderExist = Files.isDirectory(folder);
            for (Object entry : (List<?>) API.getValue("torsarel_api:FolderPluginSystemList")) {
                // For example, "mymod:chests/:house.json" reads torsarel_plugins/mymod/house.json
                // and serves it at loot_table/chests/house.json in namespace mymod. The middle
                // part is joined to the file name with no separator, so it must end with a slash.
                // Each entry needs at least two colons, and any text after a third colon is
                // dropped.
                String[] parts = entry.toString().split(":");
                Path file = folder.resolve(parts[0]).resolve(parts[2]);
                if (!Files.isRegularFile(file)) {
                    LOGGER.warn("[Torsarel API] plugin file {} is not found, skipping {}", file, entry);
                    continue;
                }
                add(parts[0], "loot_table/" + parts[1] + parts[2], Files.readString(file));
            }
        } catch (IOException e) {
            throw new RuntimeException("[Torsarel API] error: " + e);
        }
    }

    private void add(String namespace, String path, String json) {
        // Creates the namespace entry on first use; a later add with the same namespace and path
        // replaces the earlier text.
        files.computeIfAbsent(namespace, key -> new LinkedHashMap<>()).put(path, json);
    }

    private static IoSupplier<InputStream> supplier(String text) {
        // Each call opens a new stream over the same bytes, so a resource can be read any number
        // of times.
        return () -> new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public IoSupplier<InputStream> getRootResource(String... elements) {
        // Only the joined path "pack.mcmeta" has content; every other root file is reported absent
        // with null.
        if (!String.join("/", elements).equals("pack.mcmeta")) return null;
        return supplier("{\"pack\": {\"pack_format\": %d, \"description\": \"%s\"}}".formatted(LoaderCompat.resourcePackVersion, Torsarel_api.resourcePackName));
    }

    @Override
    public IoSupplier<InputStream> getResource(PackType type, ResourceLocation location) {
        // The location's path is relative to data/<namespace>/, such as
        // loot_table/chests/house.json, which matches the keys that add stores. Lookups for client
        // resources always miss.
        String json = type == PackType.SERVER_DATA ? files.getOrDefault(location.getNamespace(), Map.of()).get(location.getPath()) : null;
        return json == null ? null : supplier(json);
    }

    @Override
    public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
        if (type != PackType.SERVER_DATA) return;
        files.getOrDefault(namespace, Map.of()).forEach((file, json) -> {
            // The added slash means a request for "loot_table" matches
            // "loot_table/chests/house.json" but not "loot_tables/x.json". The full stored path
            // becomes the listed location.
            if (file.startsWith(path + "/")) output.accept(LoaderCompat.createResourceLocation(namespace, file), supplier(json));
        });
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        // Lists only namespaces that received at least one file, because add creates a namespace
        // entry only when it stores a file.
        return type == PackType.SERVER_DATA ? files.keySet() : Set.of();
    }

    /**
     * There is nothing to release, because every file is held as a string in memory.
     */
    @Override
    public void close() {
    }
}
