// Stands in for net.minecraft.core.Registry: named entries kept in the order they were registered.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> holders = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Registers or replaces the value under the name; a reference made before stays the same. */
    public static <T> T register(Registry<T> registry, ResourceLocation name, T value) {
        registry.getOrCreateHolder(ResourceKey.create(registry.key, name)).bindValue(value);
        return value;
    }

    /** The reference under the key, unbound until its value is registered. */
    public Holder.Reference<T> getOrCreateHolder(ResourceKey<T> key) {
        return holders.computeIfAbsent(key.location(), name -> new Holder.Reference<>(key, null));
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return Optional.ofNullable(holders.get(key.location())).filter(Holder::isBound);
    }

    public T get(ResourceLocation name) {
        Holder.Reference<T> holder = holders.get(name);
        return holder == null || !holder.isBound() ? null : holder.value();
    }

    public ResourceLocation getKey(T value) {
        for (Holder.Reference<T> holder : holders.values())
            if (holder.isBound() && holder.value() == value) return holder.key().location();
        return null;
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Set<Map.Entry<ResourceKey<T>, T>> entries = new LinkedHashSet<>();
        for (Holder.Reference<T> holder : holders.values())
            if (holder.isBound()) entries.add(new AbstractMap.SimpleEntry<>(holder.key(), holder.value()));
        return entries;
    }
}
