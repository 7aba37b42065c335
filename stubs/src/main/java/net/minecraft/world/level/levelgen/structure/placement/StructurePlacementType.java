// Stands in for net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType: a placement codec.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.MapCodec;

public interface StructurePlacementType<SP extends StructurePlacement> {
    MapCodec<SP> codec();
}
