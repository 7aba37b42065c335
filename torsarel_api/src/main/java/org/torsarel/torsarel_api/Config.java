package org.torsarel.torsarel_api;

import net.minecraft.world.level.block.Rotation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;

/**
 * Reads TorsarelAPI.toml back into the flags of Torsarel_api and API.
 */
@EventBusSubscriber(modid = Torsarel_api.MODID)
public class Config
{
    @SubscribeEvent
    static void onConfigLoad(final ModConfigEvent event)
    {
        if (!event.getConfig().getModId().equals(Torsarel_api.MODID))
            return;
        Torsarel_api.debug_mode = (Boolean) API.getValue("torsarel_api:DebugMode");
        Torsarel_api.dev_mode = (Boolean) API.getValue("torsarel_api:DevMode");
        API.defaultDoExtraChecksValue = (Boolean) API.getValue("torsarel_api:DefaultDoExtraChecksValue");
        Torsarel_api.loadFolderData = (Boolean) API.getValue("torsarel_api:UseFolderPluginSystem");
        Torsarel_api.reducedLoot = (Boolean) API.getValue("torsarel_api:SpawnLessLoot");
        Torsarel_api.MAX_CACHE = (Long) API.getValue("torsarel_api:MaxSizeOfStructuresCache");
        Torsarel_api.MAX_AGE = (Long) API.getValue("torsarel_api:LifeTimeOfStricturesCacheEntry");
        Torsarel_api.useGlobalStructuresRotation = (Boolean) API.getValue("torsarel_api:UseGlobalStructuresRotation");
        // Same degree bands as findGenerationPoint.
        int rotation = (Integer) API.getValue("torsarel_api:GlobalStructuresRotation");
        // For example, 200 gives CLOCKWISE_180, 300 gives COUNTERCLOCKWISE_90, and 45 or any
        // negative value gives NONE. Values of 360 and up still fall in the first band and give
        // COUNTERCLOCKWISE_90.
        Torsarel_api.GlobalStructuresRotation = rotation >= 270 ? Rotation.COUNTERCLOCKWISE_90 : rotation >= 180 ? Rotation.CLOCKWISE_180 : rotation >= 90 ? Rotation.CLOCKWISE_90 : Rotation.NONE;
    }
}
