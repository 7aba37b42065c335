/*
 * Event that carries one finished structure to listeners: the pieces list, the structure id
 * string, the generation position and the list of chunks it claims. The constructor stores each
 * list reference as it is passed, so the poster and every listener share the same list objects.
 */
package org.torsarel.torsarel_api.events;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.neoforged.bus.api.Event;

/**
 * Posted on NeoForge.EVENT_BUS once a structure of the custom type has been generated.
 */
public class onStructureSpawned extends Event {
    private final List<StructurePiece> pieces;
    private final String structureId;
    private final BlockPos genPos;
    /**
     * In the generation test this holds exactly the chunks written to
     * TorsarelStructureExtra.TERRAIN_CACHE, in the same order.
     */
    private final List<ChunkPos> occupiedChunks;

    public onStructureSpawned(List<StructurePiece> pieces, String structureId, BlockPos genPos, List<ChunkPos> occupiedChunks) {
        this.pieces = pieces;
        this.structureId = structureId;
        this.genPos = genPos;
        this.occupiedChunks = occupiedChunks;
    }

    public List<StructurePiece> getPieces() {
        return pieces;
    }

    public String getStructureId() {
        return structureId;
    }

    public BlockPos getGenPos() {
        return genPos;
    }

    public List<ChunkPos> getOccupiedChunks() {
        return occupiedChunks;
    }
}
