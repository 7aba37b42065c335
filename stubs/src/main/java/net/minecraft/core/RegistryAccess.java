// Stands in for net.minecraft.core.RegistryAccess: every registry by its key, shared by the server and the codecs.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.HashMap;
import java.util.Map;

public class RegistryAccess {
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <E> Registry<E> registry(ResourceKey<? extends Registry<? extends E>> key) {
        return (Registry<E>) REGISTRIES.computeIfAbsent(key, k -> new Registry<>((ResourceKey<Registry<E>>) k));
    }

    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return registry(key);
    }
}
