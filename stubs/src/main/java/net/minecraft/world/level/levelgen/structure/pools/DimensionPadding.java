// Stands in for net.minecraft.world.level.levelgen.structure.pools.DimensionPadding: a number or {bottom, top}.
package net.minecraft.world.level.levelgen.structure.pools;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

public record DimensionPadding(int bottom, int top) {
    public static final DimensionPadding ZERO = new DimensionPadding(0, 0);
    public static final Codec<DimensionPadding> CODEC = json -> {
        if (json.isJsonPrimitive()) return new DimensionPadding(json.getAsInt(), json.getAsInt());
        JsonObject object = json.getAsJsonObject();
        return new DimensionPadding(Codec.INT.optionalFieldOf("bottom", 0).decode(object), Codec.INT.optionalFieldOf("top", 0).decode(object));
    };
}
