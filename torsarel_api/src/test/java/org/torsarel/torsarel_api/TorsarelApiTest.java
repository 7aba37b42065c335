/*
 * Checks API helper methods. One test covers chunk refusal after a launch, one covers the
 * straight-line distance cutoff, and one covers item ids read from a held stack through
 * LoaderCompat.
 */
package org.torsarel.torsarel_api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.torsarel.torsarel_api.data.BItem;

class TorsarelApiTest {
    @TempDir
    Path dir;

    /**
     * Item subclass with namespace testmod and path gear, matching the id the item test expects.
     */
    static class Gear extends BItem {
        Gear() {
            super("testmod", "gear", new Item.Properties());
        }
    }

    @Test
    void checkChunkRefusesGeneratedChunks() throws Exception {
        // With radius 1 the chunks from -1 to 1 on each axis are generated, so (1, -1) is refused
        // and (2, 0), just outside, is accepted.
        Launch.run(dir, "", "--radius", "1");
        assertFalse(API.checkChunk(new ChunkPos(1, -1)));
        assertTrue(API.checkChunk(new ChunkPos(2, 0)));
    }

    @Test
    void isBeyondMaxDistanceComparesStraightLineDistance() {
        BlockPos start = new BlockPos(0, 0, 0);
        // (3, 4, 0) is exactly 5 from the origin, so a limit of 5 is not exceeded, while a limit
        // of 4 is.
        assertFalse(API.isBeyondMaxDistance(new BlockPos(3, 4, 0), start, 5));
        assertTrue(API.isBeyondMaxDistance(new BlockPos(3, 4, 0), start, 4));
    }

    @Test
    void itemIdOfRegisteredItemAndEmptyHand() {
        BRegistries.Items items = new BRegistries.Items("testmod");
        BRegistries.Item gear = items.register("gear", Gear::new);
        IEventBus bus = BusBuilder.builder().build();
        items.register(bus);
        // Posted after the items are registered on the bus, so the registration runs before
        // gear.get() below is read.
        bus.post(new RegisterEvent());

        ItemStack held = LoaderCompat.getMainItem(new ServerPlayer(new ItemStack(gear.get().get())));
        assertEquals("testmod:gear", LoaderCompat.getItemID(held));
        assertEquals("testmod", LoaderCompat.getItemNamespace(held));
        // An empty main hand gives the id empty_hand rather than an item id.
        assertEquals("empty_hand", LoaderCompat.getItemID(LoaderCompat.getMainItem(new ServerPlayer(ItemStack.EMPTY))));
    }
}
