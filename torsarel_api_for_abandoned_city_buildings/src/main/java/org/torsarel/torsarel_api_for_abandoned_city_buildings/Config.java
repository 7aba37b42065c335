/*
 * Refreshes the mod's cached settings each time one of its configs loads or reloads. Config events
 * arrive on the mod's bus and are filtered by mod id. For a matching config, the four translation
 * caches are emptied. Then debug mode and language are copied from the API, and three structure
 * flags from getValueMethod, into static fields of the main mod class.
 */
package org.torsarel.torsarel_api_for_abandoned_city_buildings;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;

import org.torsarel.torsarel_api.API;
import org.slf4j.Logger;

/**
 * Registered under this mod's id, on whose bus its config events arrive.
 */
@EventBusSubscriber(modid = Torsarel_api_for_abandoned_city_buildings.MODID)
public class Config
{
    private static final Logger LOGGER = LogUtils.getLogger();

    @SubscribeEvent
    static void onConfigLoad(final ModConfigEvent event)
    {
        // Only this mod's config goes on to refresh the cached state.
        if (!event.getConfig().getModId().equals(Torsarel_api_for_abandoned_city_buildings.MODID))
            return;
        // All four caches are emptied on every load and reload, before the flags and language
        // below are refreshed.
        Torsarel_api_for_abandoned_city_buildings.translations.clear();
        Torsarel_api_for_abandoned_city_buildings.ruTranslations.clear();
        Torsarel_api_for_abandoned_city_buildings.enTranslations.clear();
        Torsarel_api_for_abandoned_city_buildings.itTranslations.clear();
        Torsarel_api_for_abandoned_city_buildings.debugMode = API.isDebugMode();
        Torsarel_api_for_abandoned_city_buildings.spawnStructures = !((Boolean) Torsarel_api_for_abandoned_city_buildings.getValueMethod("DisableStructures")); // If DisableStructures = True => spawnStructures = False
        // Unlike DisableStructures above, this value is cast to Boolean and stored without
        // negation.
        Torsarel_api_for_abandoned_city_buildings.spawnTemplateStructures = (Boolean) Torsarel_api_for_abandoned_city_buildings.getValueMethod("EnableTemplateStructures");
        Torsarel_api_for_abandoned_city_buildings.useNewStructuresType = (Boolean) Torsarel_api_for_abandoned_city_buildings.getValueMethod("UseCustomStructureType");
        Torsarel_api_for_abandoned_city_buildings.language = API.getLanguage(); // language in API Mod
        // debugMode was just refreshed, so logging follows the config that has just loaded.
        if (Torsarel_api_for_abandoned_city_buildings.debugMode) {
            LOGGER.info("[Abandoned City Buildings API] debug mode enabled (torsarel_api_for_abandoned_city_buildings)");
            LOGGER.info("[Abandoned City Buildings API] Data: spawnStructures: {}, spawnTemplateStructures: {}, language:{}", Torsarel_api_for_abandoned_city_buildings.spawnStructures, Torsarel_api_for_abandoned_city_buildings.spawnTemplateStructures, Torsarel_api_for_abandoned_city_buildings.language);
        }
    }


}
