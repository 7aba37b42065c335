// Stands in for net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder: collects the pieces.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

import java.util.ArrayList;
import java.util.List;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) {
        pieces.add(piece);
    }

    public PiecesContainer build() {
        return new PiecesContainer(List.copyOf(pieces));
    }
}
