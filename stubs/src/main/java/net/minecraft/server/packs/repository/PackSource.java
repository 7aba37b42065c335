// Stands in for net.minecraft.server.packs.repository.PackSource: where a pack comes from.
package net.minecraft.server.packs.repository;

public class PackSource {
    public static final PackSource BUILT_IN = new PackSource();
}
