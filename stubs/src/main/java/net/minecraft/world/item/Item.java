// Stands in for net.minecraft.world.item.Item: an item, made from its properties.
package net.minecraft.world.item;

public class Item {
    public Item(Properties properties) {
    }

    public static class Properties {
    }
}
