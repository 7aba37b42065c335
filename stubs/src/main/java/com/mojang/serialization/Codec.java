// Stands in for DataFixerUpper's Codec: decodes a value from Gson's JsonElement, throwing on bad input.
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Optional;

public interface Codec<A> {
    Codec<Integer> INT = JsonElement::getAsInt;
    Codec<Boolean> BOOL = JsonElement::getAsBoolean;
    Codec<String> STRING = JsonElement::getAsString;

    /**
     * Decoding returns the value or throws, where DataFixerUpper's codecs give a DataResult and
     * can also encode.
     */
    A decode(JsonElement json);

    static Codec<Integer> intRange(int minInclusive, int maxInclusive) {
        return json -> {
            int value = json.getAsInt();
            // Out of range throws here instead of giving an error result.
            if (value < minInclusive || value > maxInclusive)
                throw new IllegalArgumentException("Value " + value + " outside of range [" + minInclusive + ":" + maxInclusive + "]");
            return value;
        };
    }

    default Codec<List<A>> listOf() {
        return json -> json.getAsJsonArray().asList().stream().map(this::decode).toList();
    }

    default MapCodec<A> fieldOf(String name) {
        return json -> {
            if (!json.has(name)) throw new IllegalArgumentException("No key " + name + " in " + json);
            return decode(json.get(name));
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return json -> json.has(name) ? Optional.of(decode(json.get(name))) : Optional.empty();
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return json -> json.has(name) ? decode(json.get(name)) : defaultValue;
    }
}
