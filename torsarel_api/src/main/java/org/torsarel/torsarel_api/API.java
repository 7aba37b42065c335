package org.torsarel.torsarel_api;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.slf4j.Logger;

/**
 * The API that structure mods call: configs, mod registration and world helpers.
 */
public class API {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Version 2 offers the custom structure type. */
    private static final int VERSION = 2;

    /** Set on every server start (Torsarel_api.onServerStarted). */
    public static ServerLevel curWorld = null;
    public static boolean defaultDoExtraChecksValue = true;

    /**
     * Registered mods by namespace: index 0 the main class, index 1 its public static methods by
     * name (Map<String, Method>), index 2 the version.
     */
    public static Map<String, List<Object>> CodeRegisteredMods = new HashMap<>();

    /** Config values under "modid:Key". */
    private static final Map<String, ModConfigSpec.ConfigValue<?>> configValues = new HashMap<>();

    public static class ConfigParam extends org.torsarel.torsarel_api.data.ConfigParam {
        public ConfigParam(Class<?> type, String comment, Object defaultValue, Number min, Number max) {
            super(type, comment, defaultValue, min, max);
        }
    }

    public static int getVersion() {
        return VERSION;
    }

    /** Returns the loaded value of "modid:Key"; an unknown key throws. */
    public static Object getValue(String key) {
        ModConfigSpec.ConfigValue<?> value = configValues.get(key);
        if (value == null) throw new IllegalArgumentException("[Torsarel API] config value " + key + " is not found");
        return value.get();
    }

    /** Creates the config file <configName>.toml of a mod, with the parameters in map order. */
    @SuppressWarnings("unchecked")
    public static void createConfig(String modid, String configName, Map<String, ConfigParam> params, ModContainer container) {
        ModConfigSpec.Builder builder = LoaderCompat.BUILDER();

        params.forEach((key, param) -> {
            builder.comment(param.comment);
            ModConfigSpec.ConfigValue<?> value;
            // Numbers are always defined in a range, so a whole number in the file still reads as a
            // Long or Double.
            if (param.type == Integer.class)
                value = builder.defineInRange(key, (int) param.defaultValue, param.min == null ? Integer.MIN_VALUE : param.min.intValue(), param.max == null ? Integer.MAX_VALUE : param.max.intValue());
            else if (param.type == Long.class || param.type == long.class)
                value = builder.defineInRange(key, (long) param.defaultValue, param.min == null ? Long.MIN_VALUE : param.min.longValue(), param.max == null ? Long.MAX_VALUE : param.max.longValue());
            else if (param.type == Double.class)
                value = builder.defineInRange(key, (double) param.defaultValue, param.min == null ? -Double.MAX_VALUE : param.min.doubleValue(), param.max == null ? Double.MAX_VALUE : param.max.doubleValue());
            else if (param.type == List.class)
                value = builder.defineList(key, (List<String>) param.defaultValue, element -> element instanceof String);
            else
                value = builder.define(key, param.defaultValue);
            configValues.put(modid + ":" + key, value);
        });

        LoaderCompat.registerConfig(ModConfig.Type.COMMON, builder.build(), configName, container);
    }

    /** Registers a mod's main class, so the API can call its public static methods. */
    public static void registerMod(String namespace, String mainClassName, int version) {
        try {
            Class<?> mainClass = Class.forName(mainClassName);
            Map<String, Method> methods = new HashMap<>();
            for (Method method : mainClass.getMethods())
                if (Modifier.isStatic(method.getModifiers())) methods.put(method.getName(), method);
            CodeRegisteredMods.put(namespace, List.of(mainClass, methods, version));
            LOGGER.info("[Torsarel API] mod {} is registered (version {})", namespace, version);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("[Torsarel API] error: " + e);
        }
    }

    public static ServerLevel getCurWorld() {
        return curWorld;
    }

    public static boolean isDebugMode() {
        return Torsarel_api.debug_mode;
    }

    public static String getLanguage() {
        return Torsarel_api.language;
    }

    public static boolean isOptiFinePresent() {
        try {
            Class.forName("net.optifine.Config");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Registry name of the pool, e.g. "postapocalypse_structures:redhouse". */
    public static String getValueFromPool(Holder<StructureTemplatePool> pool) {
        return pool.getRegisteredName();
    }

    public static boolean isAir(Level level, BlockPos pos) {
        return level.getBlockState(pos).isAir();
    }

    public static BlockPos getCenterOfBoundingBox(BoundingBox box) {
        return box.getCenter();
    }

    public static boolean isBeyondMaxDistance(BlockPos center, BlockPos start, int maxDistance) {
        return Math.sqrt(start.distSqr(center)) > maxDistance;
    }

    public static String readebleCoordinates(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    /** A piece may still be written into a chunk that the current world has not loaded yet. */
    public static boolean checkChunk(ChunkPos chunkPos) {
        return curWorld == null || !curWorld.hasChunk(chunkPos.x, chunkPos.z);
    }
}
