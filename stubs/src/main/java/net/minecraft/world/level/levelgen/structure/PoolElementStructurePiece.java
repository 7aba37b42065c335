// Stands in for net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece: a jigsaw piece, a box only.
package net.minecraft.world.level.levelgen.structure;

public class PoolElementStructurePiece extends StructurePiece {
    public PoolElementStructurePiece(BoundingBox boundingBox) {
        super(boundingBox);
    }

    @Override
    public String toString() {
        return "PoolElementStructurePiece" + boundingBox;
    }
}
