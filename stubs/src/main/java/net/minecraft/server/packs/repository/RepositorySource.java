// Stands in for net.minecraft.server.packs.repository.RepositorySource: hands its packs on.
package net.minecraft.server.packs.repository;

import java.util.function.Consumer;

public interface RepositorySource {
    void loadPacks(Consumer<Pack> onLoad);
}
