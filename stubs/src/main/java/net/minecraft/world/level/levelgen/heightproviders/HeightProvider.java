// Stands in for net.minecraft.world.level.levelgen.heightproviders.HeightProvider: a constant height, {"absolute": N}.
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.serialization.Codec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

public abstract class HeightProvider {
    private static final Codec<Integer> ABSOLUTE = Codec.INT.fieldOf("absolute").codec();
    /**
     * Only an {"absolute": N} object can be read, while the game's codec also takes other anchors
     * and typed providers.
     */
    public static final Codec<HeightProvider> CODEC = json -> {
        int height = ABSOLUTE.decode(json);
        return new HeightProvider() {
            @Override
            public int sample(RandomSource random, WorldGenerationContext context) {
                return height;
            }
        };
    };

    public abstract int sample(RandomSource random, WorldGenerationContext context);
}
