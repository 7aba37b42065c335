/*
 * Gathers loader-specific calls behind static methods: resource location creation, side checks,
 * main-hand item lookup and naming, config registration and the reach attribute, plus fixed data
 * paths. Callers use these instead of touching NeoForge or game classes directly.
 */
package org.torsarel.torsarel_api;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;

import org.torsarel.torsarel_api.data.BResourceLocation;

public class LoaderCompat {

    /**
     * This is the game event bus, not the mod bus; Torsarel_api registers its server event
     * handlers here.
     */
    public static IEventBus EVENT_BUS = NeoForge.EVENT_BUS;
    public static final int resourcePackVersion = 48;
    public static final double minecraftVersion = 21.1;

    /**
     * Each call returns a fresh builder, so the caller must keep the one it adds entries to.
     */
    public static ModConfigSpec.Builder BUILDER() {
        return new ModConfigSpec.Builder();
    }

    public static ResourceLocation createResourceLocation(String namespace, String path) {
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    /**
     * Expects "namespace:path"; with no colon the namespace defaults to "minecraft", e.g. "stone"
     * becomes "minecraft:stone".
     */
    public static ResourceLocation createResourceLocation(String string) {
        return ResourceLocation.parse(string);
    }

    public static BResourceLocation createBResourceLocation(String namespace, String path) {
        return new BResourceLocation(namespace, path);
    }

    /** checks if the game is running on the client */
    public static boolean isClient() {
        return FMLLoader.getDist().isClient();
    }
    /** checks if the game is running on the server */
    public static boolean isServer() {
        // Only true on a dedicated server; in single player the game runs as a client with a
        // built-in server, so this returns false there.
        return FMLLoader.getDist().isDedicatedServer();
    }

    /** Returns ItemStack of main hand item of player */
    public static ItemStack getMainItem(ServerPlayer serverPlayer) {
        // getItemID and getItemNamespace call isEmpty on their argument, so a null from here must
        // be checked before it is passed on.
        if (serverPlayer == null) return null;
        return serverPlayer.getMainHandItem();
    }
    /** Returns ItemID (namespace:item_id) */
    public static String getItemID(ItemStack itemStack) {
        // Empty stacks return a fixed marker before any registry lookup; otherwise the result
        // looks like "minecraft:stone".
        if (itemStack.isEmpty()) return "empty_hand";

        ResourceLocation itemRegistryName = BuiltInRegistries.ITEM.getKey(itemStack.getItem());
        return itemRegistryName == null ? "unknown" : itemRegistryName.toString();
    }

    /** Returns Item namespace of the item stack */
    public static String getItemNamespace(ItemStack itemStack) {
        if (itemStack.isEmpty()) return "empty_hand";

        ResourceLocation itemRegistryName = BuiltInRegistries.ITEM.getKey(itemStack.getItem());
        return itemRegistryName == null ? "unknown" : itemRegistryName.getNamespace();
    }

    public static String structuresPaths = "worldgen/structure";
    public static String structureSetsPaths = "worldgen/structure_set";
    public static String templatePoolsPaths = "worldgen/template_pool";
    public static String lootTablePaths = "loot_table/chests";
    public static String biomeModifierPath = "neoforge/biome_modifier";

    /** Registers a config file of the mod (always as common config) */
    public static void registerConfig(ModConfig.Type type, ModConfigSpec CONFIG_SPEC, String configName, ModContainer modContainer) {
        // The type argument is ignored and ".toml" is appended to the name, e.g. "TorsarelAPI"
        // becomes "TorsarelAPI.toml".
        modContainer.registerConfig(ModConfig.Type.COMMON, CONFIG_SPEC, configName + ".toml");
    }

    public static Holder<Attribute> ENTITY_REACH_ATTRIBUTE() {
        return Attributes.ENTITY_INTERACTION_RANGE;
    }

}
