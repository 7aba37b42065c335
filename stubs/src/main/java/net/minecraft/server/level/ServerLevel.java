// Stands in for net.minecraft.server.level.ServerLevel: the server's overworld.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server, ChunkGenerator generator) {
        super(generator);
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    /** Marks a chunk generated, and so loaded. */
    public void setChunkGenerated(ChunkPos pos) {
        chunks.add(pos);
    }
}
