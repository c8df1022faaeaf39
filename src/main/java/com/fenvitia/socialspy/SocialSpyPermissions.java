/*
 * Declares the boolean permission nodes use and receive under the mod id and adds both to Forge
 * when it gathers nodes. The use node gates the /socialspy command, and receive is described as
 * allowing spy copies of private messages.
 */
package com.fenvitia.socialspy;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;
import net.minecraftforge.server.permission.nodes.PermissionDynamicContext;
import net.minecraftforge.server.permission.nodes.PermissionNode;
import net.minecraftforge.server.permission.nodes.PermissionTypes;

@Mod.EventBusSubscriber(modid = SocialSpyMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SocialSpyPermissions {

    public static final PermissionNode<Boolean> USE = new PermissionNode<>(
            SocialSpyMod.MODID, "use", PermissionTypes.BOOLEAN,
            SocialSpyPermissions::defaultOp2
    ).setInformation(Component.m_237113_("Use SocialSpy"), Component.m_237113_("Allows using /socialspy"));

    public static final PermissionNode<Boolean> RECEIVE = new PermissionNode<>(
            SocialSpyMod.MODID, "receive", PermissionTypes.BOOLEAN,
            SocialSpyPermissions::defaultOp2
    ).setInformation(Component.m_237113_("Receive SocialSpy"), Component.m_237113_("Allows receiving spy copies of private messages"));

    /**
     * Both nodes default here: only a player object that passes m_20310_(2) gets true, a null
     * player gets false, and the UUID and context arguments are ignored.
     */
    private static Boolean defaultOp2(@Nullable ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... ctx) {
        return player != null && player.m_20310_(2);
    }

    @SubscribeEvent
    public static void onGatherNodes(PermissionGatherEvent.Nodes event) {
        // Both nodes must be listed here to be registered; USE is the node that SocialSpyCommand
        // checks.
        event.addNodes(USE, RECEIVE);
    }

    private SocialSpyPermissions() {}
}
