// Stands in for net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement: pieces in a row, no templates.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

import java.util.Optional;

public class JigsawPlacement {
    /** Width, depth and height of every piece: wider than one chunk. */
    public static final int PIECE_SIZE = 24;

    /** The start piece at the start position, then maxDepth more pieces along +x. */
    public static Optional<Structure.GenerationStub> addPieces(Structure.GenerationContext context, Holder<StructureTemplatePool> startPool, Optional<ResourceLocation> startJigsawName, int maxDepth, BlockPos startPos, boolean useExpansionHack, Optional<Heightmap.Types> projectStartToHeightmap, int maxDistanceFromCenter, PoolAliasLookup aliasLookup, DimensionPadding dimensionPadding, LiquidSettings liquidSettings) {
        if (!startPool.isBound()) return Optional.empty();
        int y = startPos.getY() + projectStartToHeightmap.map(type -> context.chunkGenerator().getFirstFreeHeight(startPos.getX(), startPos.getZ(), type, context.heightAccessor(), context.randomState())).orElse(0);
        BlockPos start = startPos.atY(y);
        return Optional.of(new Structure.GenerationStub(start, builder -> {
            // Lays out maxDepth + 1 fixed boxes of PIECE_SIZE blocks along +x. For example, size 2
            // gives boxes starting at x, x+24 and x+48. The game instead fits template pieces by
            // their jigsaws within maxDistanceFromCenter.
            for (int i = 0; i <= maxDepth; i++) {
                int x = start.getX() + i * PIECE_SIZE;
                builder.addPiece(new PoolElementStructurePiece(new BoundingBox(x, y, start.getZ(), x + PIECE_SIZE - 1, y + PIECE_SIZE - 1, start.getZ() + PIECE_SIZE - 1)));
            }
        }));
    }

    /**
     * Places no blocks and only reports whether the pool is bound.
     */
    public static boolean generateJigsaw(ServerLevel level, Holder<StructureTemplatePool> startPool, ResourceLocation startJigsawName, int maxDepth, BlockPos pos, boolean keepJigsaws) {
        return startPool.isBound();
    }
}
