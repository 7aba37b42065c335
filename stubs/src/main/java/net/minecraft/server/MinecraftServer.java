// Stands in for net.minecraft.server.MinecraftServer: a server with one flat overworld.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class MinecraftServer {
    private final ServerLevel overworld;

    public MinecraftServer(ChunkGenerator generator) {
        this.overworld = new ServerLevel(this, generator);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public RegistryAccess registryAccess() {
        // Each call makes a new view over the same static registry map.
        return new RegistryAccess();
    }
}
