package org.torsarel.torsarel_api.data;

/**
 * A namespace and a path, made by LoaderCompat.createBResourceLocation.
 */
public record BResourceLocation(String namespace, String path) {
}
