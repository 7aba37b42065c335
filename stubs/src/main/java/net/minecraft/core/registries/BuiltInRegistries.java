// Stands in for net.minecraft.core.registries.BuiltInRegistries: the static registries, with vanilla's jigsaw type.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = RegistryAccess.registry(Registries.ITEM);
    public static final Registry<StructureType<?>> STRUCTURE_TYPE = RegistryAccess.registry(Registries.STRUCTURE_TYPE);
    public static final Registry<StructurePlacementType<?>> STRUCTURE_PLACEMENT = RegistryAccess.registry(Registries.STRUCTURE_PLACEMENT);

    static {
        // Only jigsaw is registered here, where the game's registry holds every vanilla structure
        // type.
        Registry.register(STRUCTURE_TYPE, ResourceLocation.withDefaultNamespace("jigsaw"), StructureType.JIGSAW);
    }
}
