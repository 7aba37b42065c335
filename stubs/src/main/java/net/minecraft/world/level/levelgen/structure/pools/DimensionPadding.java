// Stands in for net.minecraft.world.level.levelgen.structure.pools.DimensionPadding: the same padding below and above.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;

public record DimensionPadding(int bottom, int top) {
    public static final DimensionPadding ZERO = new DimensionPadding(0, 0);
    public static final Codec<DimensionPadding> CODEC = json -> new DimensionPadding(json.getAsInt(), json.getAsInt());
}
