// Stands in for net.minecraft.world.level.levelgen.structure.StructurePiece: a piece and its box.
package net.minecraft.world.level.levelgen.structure;

public abstract class StructurePiece {
    protected final BoundingBox boundingBox;

    protected StructurePiece(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public void move(int x, int y, int z) {
        boundingBox.move(x, y, z);
    }
}
