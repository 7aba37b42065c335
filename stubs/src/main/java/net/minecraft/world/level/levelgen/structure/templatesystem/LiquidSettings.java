// Stands in for net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;

import java.util.Locale;

public enum LiquidSettings {
    IGNORE_WATERLOGGING,
    APPLY_WATERLOGGING;

    /**
     * Accepts any letter case, unlike the game's lower-case names.
     */
    public static final Codec<LiquidSettings> CODEC = json -> valueOf(json.getAsString().toUpperCase(Locale.ROOT));
}
