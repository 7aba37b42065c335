// Stands in for net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool: a pool, referred to by name.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplatePool {
    /** A reference to a registered pool, unbound while no pool of that name is loaded. */
    public static final Codec<Holder<StructureTemplatePool>> CODEC = json -> RegistryAccess.registry(Registries.TEMPLATE_POOL)
            .getOrCreateHolder(ResourceKey.create(Registries.TEMPLATE_POOL, ResourceLocation.parse(json.getAsString())));
}
