// Stands in for net.minecraft.world.level.levelgen.Heightmap: its types, by their serialized names.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG,
        WORLD_SURFACE,
        OCEAN_FLOOR_WG,
        OCEAN_FLOOR,
        MOTION_BLOCKING,
        MOTION_BLOCKING_NO_LEAVES;

        public static final Codec<Types> CODEC = json -> valueOf(json.getAsString());
    }
}
