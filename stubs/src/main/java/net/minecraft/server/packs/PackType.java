// Stands in for net.minecraft.server.packs.PackType: resource packs (assets) or data packs (data).
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES,
    SERVER_DATA
}
