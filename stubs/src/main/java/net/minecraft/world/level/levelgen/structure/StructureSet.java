// Stands in for net.minecraft.world.level.levelgen.structure.StructureSet: structures and their placement.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

import java.util.List;

public record StructureSet(List<StructureSelectionEntry> structures, StructurePlacement placement) {
    public static final Codec<StructureSet> DIRECT_CODEC = json -> new StructureSet(
            StructureSelectionEntry.CODEC.listOf().fieldOf("structures").decode(json.getAsJsonObject()),
            StructurePlacement.CODEC.fieldOf("placement").decode(json.getAsJsonObject()));

    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {
        static final Codec<StructureSelectionEntry> CODEC = json -> {
            JsonObject object = json.getAsJsonObject();
            return new StructureSelectionEntry(Structure.CODEC.fieldOf("structure").decode(object), Codec.intRange(1, Integer.MAX_VALUE).fieldOf("weight").decode(object));
        };
    }
}
