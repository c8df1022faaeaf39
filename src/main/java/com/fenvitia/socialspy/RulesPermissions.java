/*
 * Declares the boolean permission nodes rules.view and rules.edit under the mod id and hands both
 * to Forge when it gathers permission nodes. Both nodes use the same default resolver, so by
 * default viewing and editing the rules need the same level.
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
public final class RulesPermissions {

    public static final PermissionNode<Boolean> VIEW = new PermissionNode<>(
            SocialSpyMod.MODID, "rules.view", PermissionTypes.BOOLEAN,
            RulesPermissions::defaultOp2
    ).setInformation(Component.m_237113_("View rules"), Component.m_237113_("Allows using /rules"));

    public static final PermissionNode<Boolean> EDIT = new PermissionNode<>(
            SocialSpyMod.MODID, "rules.edit", PermissionTypes.BOOLEAN,
            RulesPermissions::defaultOp2
    ).setInformation(Component.m_237113_("Edit rules"), Component.m_237113_("Allows /rules set, /rules append, /rules reload"));

    /**
     * A null player, as when only the UUID is known, is refused; the UUID and context arguments
     * are not used, and otherwise the result is m_20310_(2) on the player.
     */
    private static Boolean defaultOp2(@Nullable ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... ctx) {
        return player != null && player.m_20310_(2);
    }

    @SubscribeEvent
    public static void onGatherNodes(PermissionGatherEvent.Nodes event) {
        event.addNodes(VIEW, EDIT);
    }

    private RulesPermissions() {}
}
