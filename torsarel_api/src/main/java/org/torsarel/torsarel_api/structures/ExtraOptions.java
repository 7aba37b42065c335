/*
 * Options block decoded from JSON in which every key may be absent. Rotation, the extra checks
 * flag, the spawn event and the Y offset stay Optional, so absence remains distinct from a value.
 * The three other booleans turn a missing key into false. doExtraChecks settles the flag only when
 * it is called, so a later config load changes the answer for options that were already decoded.
 */
package org.torsarel.torsarel_api.structures;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import org.torsarel.torsarel_api.API;

/**
 * The "extra_options" of a TorsarelStructureExtra, all optional. Booleans default to false, but a
 * missing do_extra_checks follows the config's DefaultDoExtraChecksValue when it is read.
 */
public record ExtraOptions(
        Optional<Integer> structureRotation,
        Optional<Boolean> doExtraChecksValue,
        boolean onlyFlatTerrain,
        boolean customSpawn,
        Optional<String> spawnEvent,
        Optional<Integer> yOffset,
        boolean allowCustomChecks
) {
    /**
     * The group lists fields in record component order because apply passes them by position to
     * the canonical constructor.
     */
    public static final Codec<ExtraOptions> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                            Codec.INT.optionalFieldOf("structure_rotation").forGetter(ExtraOptions::structureRotation),
                            Codec.BOOL.optionalFieldOf("do_extra_checks").forGetter(ExtraOptions::doExtraChecksValue),
                            Codec.BOOL.optionalFieldOf("only_flat_terrain", false).forGetter(ExtraOptions::onlyFlatTerrain),
                            Codec.BOOL.optionalFieldOf("custom_spawn", false).forGetter(ExtraOptions::customSpawn),
                            Codec.STRING.optionalFieldOf("spawn_event").forGetter(ExtraOptions::spawnEvent),
                            Codec.INT.optionalFieldOf("y_offset").forGetter(ExtraOptions::yOffset),
                            Codec.BOOL.optionalFieldOf("allow_custom_checks", false).forGetter(ExtraOptions::allowCustomChecks)
                    )
                    .apply(instance, ExtraOptions::new)
    );

    /**
     * Equal to what an empty JSON object decodes to.
     */
    public static final ExtraOptions DEFAULT = new ExtraOptions(Optional.empty(), Optional.empty(), false, false, Optional.empty(), Optional.empty(), false);

    public boolean doExtraChecks() {
        // An explicit do_extra_checks wins. When the key is absent, the config value read at this
        // call decides, so the same instance can return true and, after a relaunch with the value
        // set to false, false.
        return doExtraChecksValue.orElse(API.defaultDoExtraChecksValue);
    }
}
