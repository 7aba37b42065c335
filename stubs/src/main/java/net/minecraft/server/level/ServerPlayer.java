// Stands in for net.minecraft.server.level.ServerPlayer: a player and what its main hand holds.
package net.minecraft.server.level;

import net.minecraft.world.item.ItemStack;

public class ServerPlayer {
    private final ItemStack mainHandItem;

    public ServerPlayer(ItemStack mainHandItem) {
        this.mainHandItem = mainHandItem;
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }
}
