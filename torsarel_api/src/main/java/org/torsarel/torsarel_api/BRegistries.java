/*
 * Holds the deferred registers for structure types and structure placement types under this mod's
 * id, plus helpers that turn a codec into a StructureType or StructurePlacementType. Items and
 * Item give other mods their own item register per namespace: create an Items, add entries with
 * register(id, supplier), then attach it to the mod bus with register(eventbus) so the entries get
 * created.
 */
package org.torsarel.torsarel_api;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class BRegistries {
    /**
     * Entries added to these registers only come into being once register(IEventBus) is called
     * with the mod bus. The Torsarel_api constructor does that.
     */
    public static final DeferredRegister<StructureType<?>> STRUCTURES = DeferredRegister.create(Registries.STRUCTURE_TYPE, Torsarel_api.MODID);
    public static final DeferredRegister<StructurePlacementType<?>> STRUCTURE_PLACEMENT_TYPES = DeferredRegister.create(Registries.STRUCTURE_PLACEMENT, Torsarel_api.MODID);

    /**
     * StructureType has a single codec() method, so the lambda is the type; each call returns a
     * new instance wrapping the given codec.
     */
    public static <T extends Structure> StructureType<T> explicitStructureTyping(MapCodec<T> structureCodec) {
        return () -> structureCodec;
    }
    public static <T extends StructurePlacement> StructurePlacementType<T> explicitStructureTypeTyping(MapCodec<T> structurePlacementTypeCodec) {
        return () -> structurePlacementTypeCodec;
    }

    public static class Items {
        public DeferredRegister.Items ITEMS;

        public Items(String namespace) {
            this.ITEMS = DeferredRegister.createItems(namespace);
        }

        public DeferredRegister.Items get() {
            return this.ITEMS;
        }

        public void register(IEventBus eventbus) {
            this.ITEMS.register(eventbus);
        }

        /**
         * Wraps the DeferredItem from the register in this class's Item, which names the game's
         * Item class in full because it shadows that name.
         */
        public <I extends net.minecraft.world.item.Item> Item register(String id, Supplier<? extends I> supplier) {
            return new Item(ITEMS.register(id, supplier));
        }

        /**
         * Returns a new Items for the given namespace; this instance and its register are left as
         * they are.
         */
        public Items create(String namespace) {
            return new Items(namespace);
        }
    }
    public static class Item {
        public DeferredItem<net.minecraft.world.item.Item> ITEM;

        public Item(DeferredItem<net.minecraft.world.item.Item> ITEM) {
            this.ITEM = ITEM;
        }

        public DeferredItem<net.minecraft.world.item.Item> get() {
            return this.ITEM;
        }
    }
}
