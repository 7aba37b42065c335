// Stands in for net.minecraft.world.level.levelgen.structure.StructureType: the codec of a structure type.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

public interface StructureType<S extends Structure> {
    StructureType<JigsawStructure> JIGSAW = () -> JigsawStructure.CODEC;

    MapCodec<S> codec();
}
