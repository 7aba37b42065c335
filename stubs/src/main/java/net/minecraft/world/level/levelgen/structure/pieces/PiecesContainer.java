// Stands in for net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer: the pieces of a start.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

import java.util.List;

public record PiecesContainer(List<StructurePiece> pieces) {
}
