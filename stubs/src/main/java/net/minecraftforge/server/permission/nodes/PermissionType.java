// Stand-in for Forge's PermissionType (not the real loader): the type of a node's value.
package net.minecraftforge.server.permission.nodes;

public final class PermissionType<T> {
    PermissionType() {}
}
