// Stands in for net.minecraft.world.level.levelgen.RandomState: the noise state, unused on flat terrain.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
