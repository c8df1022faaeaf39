// Stand-in for Forge's PermissionDynamicContext (not the real loader): extra context for a check.
package net.minecraftforge.server.permission.nodes;

/**
 * Empty here; Forge's carries a dynamic key and value.
 */
public class PermissionDynamicContext<T> {}
