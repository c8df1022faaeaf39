// Stand-in for Forge's PermissionTypes (not the real loader).
package net.minecraftforge.server.permission.nodes;

public final class PermissionTypes {
    /**
     * Only BOOLEAN; Forge also has INTEGER, STRING and COMPONENT.
     */
    public static final PermissionType<Boolean> BOOLEAN = new PermissionType<>();

    private PermissionTypes() {}
}
