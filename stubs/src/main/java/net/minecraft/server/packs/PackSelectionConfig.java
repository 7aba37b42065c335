// Stands in for net.minecraft.server.packs.PackSelectionConfig: whether a pack is required, and where it goes.
package net.minecraft.server.packs;

import net.minecraft.server.packs.repository.Pack;

public record PackSelectionConfig(boolean required, Pack.Position defaultPosition, boolean fixedPosition) {
}
