// Stand-in for Forge's PermissionDynamicContext (not the real loader): extra context for a check.
package net.minecraftforge.server.permission.nodes;

public class PermissionDynamicContext<T> {
    private final T value;

    public PermissionDynamicContext(T value) { this.value = value; }

    public T getValue() { return value; }
}
