// Stands in for net.minecraft.world.entity.ai.attributes.Attributes: the attributes the mods use.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Attributes {
    /**
     * Entered in no registry here, and the attribute has no default value.
     */
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = new Holder.Reference<>(
            ResourceKey.create(Registries.ATTRIBUTE, ResourceLocation.withDefaultNamespace("player.entity_interaction_range")), new Attribute());
}
