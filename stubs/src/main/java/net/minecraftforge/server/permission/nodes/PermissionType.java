// Stand-in for Forge's PermissionType (not the real loader).
package net.minecraftforge.server.permission.nodes;

public final class PermissionType<T> {
    private final Class<T> typeToken;

    PermissionType(Class<T> typeToken) { this.typeToken = typeToken; }

    public Class<T> typeToken() { return typeToken; }
}
