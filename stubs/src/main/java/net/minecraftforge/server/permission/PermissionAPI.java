// Stand-in for Forge's PermissionAPI (not the real loader): a node must have been gathered before it is
// checked; otherwise its default resolver answers.
package net.minecraftforge.server.permission;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.nodes.PermissionDynamicContext;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public final class PermissionAPI {
    private static final Map<String, PermissionNode<?>> NODES = new ConcurrentHashMap<>();

    private PermissionAPI() {}

    public static void registerNodes(Collection<PermissionNode<?>> nodes) {
        for (PermissionNode<?> node : nodes) NODES.put(node.getNodeName(), node);
    }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        if (!NODES.containsKey(node.getNodeName())) {
            throw new IllegalStateException("The permission node " + node.getNodeName() + " was not registered");
        }
        // Always the node's default resolver; Forge asks its active permission handler.
        return node.getDefaultResolver().resolve(player, player.m_20148_(), context);
    }
}
