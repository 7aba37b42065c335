// Stands in for DataFixerUpper's RecordCodecBuilder: record codecs of 3, 7 or 10 fields, decoding only.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> decoder;

    public RecordCodecBuilder(MapCodec<F> decoder) {
        this.decoder = decoder;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return record.decoder;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface Function7<A, B, C, D, E, F, G, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g);
    }

    public interface Function10<A, B, C, D, E, F, G, H, I, J, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j);
    }

    /** The fields of a record, decoded in order. */
    public static class Product<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        Product(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }

        @SuppressWarnings("unchecked")
        <R> RecordCodecBuilder<O, R> build(Function<Object[], R> constructor) {
            // A failing field throws at once and stops decoding, where DataFixerUpper combines
            // each field's DataResult and so can report several errors.
            return new RecordCodecBuilder<>(json -> constructor.apply(fields.stream().map(field -> field.decoder.decode(json)).toArray()));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class Instance<O> {
        public <A, B, C> Product3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new Product3<>(List.of(a, b, c));
        }

        public <A, B, C, D, E, F, G> Product7<O, A, B, C, D, E, F, G> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g) {
            return new Product7<>(List.of(a, b, c, d, e, f, g));
        }

        public <A, B, C, D, E, F, G, H, I, J> Product10<O, A, B, C, D, E, F, G, H, I, J> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i, RecordCodecBuilder<O, J> j) {
            return new Product10<>(List.of(a, b, c, d, e, f, g, h, i, j));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class Product3<O, A, B, C> extends Product<O> {
        Product3(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        /**
         * The instance is ignored here, where in DataFixerUpper it is the applicative that
         * combines the fields' results.
         */
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function3<A, B, C, R> function) {
            return build(v -> function.apply((A) v[0], (B) v[1], (C) v[2]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class Product7<O, A, B, C, D, E, F, G> extends Product<O> {
        Product7(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function7<A, B, C, D, E, F, G, R> function) {
            return build(v -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class Product10<O, A, B, C, D, E, F, G, H, I, J> extends Product<O> {
        Product10(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function10<A, B, C, D, E, F, G, H, I, J, R> function) {
            return build(v -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6], (H) v[7], (I) v[8], (J) v[9]));
        }
    }
}
