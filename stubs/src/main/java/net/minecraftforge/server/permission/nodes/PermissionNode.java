// Stand-in for Forge's PermissionNode (not the real loader): named mod id + "." + path, with a default resolver.
package net.minecraftforge.server.permission.nodes;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class PermissionNode<T> {
    private final String nodeName;
    private final PermissionResolver<T> defaultResolver;

    /**
     * The type argument is dropped, unlike Forge, whose node keeps it.
     */
    public PermissionNode(String modID, String nodeName, PermissionType<T> type, PermissionResolver<T> defaultResolver) {
        this.nodeName = modID + "." + nodeName;
        this.defaultResolver = defaultResolver;
    }

    /**
     * The name and description are discarded, unlike Forge, which stores them on the node.
     */
    public PermissionNode<T> setInformation(Component readableName, Component description) { return this; }

    public String getNodeName() { return nodeName; }
    public PermissionResolver<T> getDefaultResolver() { return defaultResolver; }

    @FunctionalInterface
    public interface PermissionResolver<T> {
        T resolve(@Nullable ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context);
    }
}
