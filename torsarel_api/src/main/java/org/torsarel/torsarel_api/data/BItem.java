/*
 * Abstract base for items, built from Item.Properties exactly as a plain Item.
 */
package org.torsarel.torsarel_api.data;

import net.minecraft.world.item.Item;

public abstract class BItem extends Item {
    public BItem(String namespace, String id, Item.Properties properties) {
        super(properties);
    }
}
