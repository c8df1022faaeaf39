/*
 * Declares the boolean permission nodes that the boons commands check, and registers them with
 * Forge's permission system when it gathers nodes. Every node is built through node, either
 * directly or via bool, which prefixes the key with boonsmod., and all share one default resolver.
 * Unless a permission handler overrides them, each node is therefore granted to exactly those
 * players for whom m_20310_(2) is true. The fields are static, so they exist before gather passes
 * them to the event.
 */
package com.fenvitia.socialspy.boons;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;
import net.minecraftforge.server.permission.nodes.PermissionNode;
import net.minecraftforge.server.permission.nodes.PermissionTypes;

@Mod.EventBusSubscriber(modid = "socialspy", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BoonsPermissions {
    /**
     * Forge prefixes the name with the mod id, so node("boonsmod.back.use") becomes
     * socialspy.boonsmod.back.use.
     */
    private static PermissionNode<Boolean> node(String full) {
        return new PermissionNode<>("socialspy", full, PermissionTypes.BOOLEAN, BoonsPermissions::defaultOp2);
    }

    /**
     * Shorthand for nodes whose key leaves out the boonsmod. prefix: bool("homes.max.5") yields
     * boonsmod.homes.max.5, the same form that the node() fields spell out in full.
     */
    private static PermissionNode<Boolean> bool(String key){
        return node("boonsmod." + key);
    }

    /**
     * Default resolver for every node: a null player, which the resolver can receive when only a
     * UUID is known, yields false; otherwise the result is that of m_20310_(2). The context
     * arguments are ignored.
     */
    private static Boolean defaultOp2(@Nullable ServerPlayer player, UUID uuid, Object... ctx) {
        return player != null && player.m_20310_(2);
    }

    public static final PermissionNode<Boolean> BACK   = node("boonsmod.back.use");
    public static final PermissionNode<Boolean> HOME   = node("boonsmod.home.use");
    public static final PermissionNode<Boolean> SETHOME= node("boonsmod.sethome.use");
    public static final PermissionNode<Boolean> EC     = node("boonsmod.ec.use");
    public static final PermissionNode<Boolean> TPA    = node("boonsmod.tpa.use");
    public static final PermissionNode<Boolean> HEAD = node("boonsmod.head.use");
    public static final PermissionNode<Boolean> SPAWN_USE = node("boonsmod.spawn.use");
    public static final PermissionNode<Boolean> FLY = node("boonsmod.fly.use");
    public static final PermissionNode<Boolean> FLY_OTHERS = node("boonsmod.fly.others");
    public static final PermissionNode<Boolean> MSG = node("boonsmod.msg.use");
    public static final PermissionNode<Boolean> MSG_REPLY = node("boonsmod.msg.reply");
    public static final PermissionNode<Boolean> MSG_SPY = node("boonsmod.msg.spy");
    public static final PermissionNode<Boolean> KIT_USE   = node("boonsmod.kit.use");
    public static final PermissionNode<Boolean> KIT_ADMIN = node("boonsmod.kit.admin");
    public static final PermissionNode<Boolean> WARP_ADMIN  = node("boonsmod.warp.admin");
    public static final PermissionNode<Boolean> SPAWN_ADMIN  = node("boonsmod.spawn.admin");
    public static final PermissionNode<Boolean> INVSEE = node("boonsmod.invsee.use");
    public static final PermissionNode<Boolean> MUTE = node("boonsmod.mute.use");
    public static final PermissionNode<Boolean> TEMPBAN = node("boonsmod.tempban.use");
    public static final PermissionNode<Boolean> GOD = node("boonsmod.god.use");
    public static final PermissionNode<Boolean> HEAL = node("boonsmod.heal.use");
    public static final PermissionNode<Boolean> WEATHER = node("boonsmod.weather.use");
    public static final PermissionNode<Boolean> TIME = node("boonsmod.time.use");
    /**
     * Unlike its neighbours, this node has no .use suffix, so its full name ends in
     * boonsmod.vanish.
     */
    public static final PermissionNode<Boolean> VANISH = node("boonsmod.vanish");
    public static final PermissionNode<Boolean> GMC  = node("boonsmod.gmc.use");
    public static final PermissionNode<Boolean> GMS  = node("boonsmod.gms.use");
    public static final PermissionNode<Boolean> GMSP = node("boonsmod.gmsp.use");
    public static final PermissionNode<Boolean> GMA  = node("boonsmod.gma.use");
    public static final PermissionNode<Boolean> BOONS_RELOAD = node("boonsmod.reload");
    public static final PermissionNode<Boolean> SPAWN_OTHER = node("boonsmod.spawn.other");
    public static final PermissionNode<Boolean> STAFFCHAT_SEE = node("boonsmod.staffchat.see");
    public static final PermissionNode<Boolean> STAFFCHAT_USE = node("boonsmod.staffchat.use");
    public static final PermissionNode<Boolean> IGNORE_USE = node("boonsmod.ignore.use");
    /**
     * Home limits are separate boolean nodes, one per limit, and choosing a limit from them is
     * left to the code that reads them; with the shared default, a player passing m_20310_(2)
     * holds every tier at once, while others hold none.
     */
    public static final PermissionNode<Boolean> HOMES_UNLIMITED = bool("homes.max.unlimited");
    public static final PermissionNode<Boolean> HOMES_MAX_20 = bool("homes.max.20");
    public static final PermissionNode<Boolean> HOMES_MAX_10 = bool("homes.max.10");
    public static final PermissionNode<Boolean> HOMES_MAX_5  = bool("homes.max.5");
    public static final PermissionNode<Boolean> HOMES_MAX_3  = bool("homes.max.3");
    public static final PermissionNode<Boolean> HOMES_MAX_2  = bool("homes.max.2");
    public static final PermissionNode<Boolean> HOMES_MAX_1  = bool("homes.max.1");
    public static final PermissionNode<Boolean> TP = node("boonsmod.tp.use");
    /**
     * Cooldown nodes follow the same pattern as the home limits: one boolean per duration plus a
     * bypass, with no duration value stored in the node itself.
     */
    public static final PermissionNode<Boolean> HOME_COOLDOWN_BYPASS = bool("home.cooldown.bypass");
    public static final PermissionNode<Boolean> HOME_COOLDOWN_0   = bool("home.cooldown.0");
    public static final PermissionNode<Boolean> HOME_COOLDOWN_5S  = bool("home.cooldown.5s");
    public static final PermissionNode<Boolean> HOME_COOLDOWN_10S = bool("home.cooldown.10s");
    public static final PermissionNode<Boolean> HOME_COOLDOWN_30S = bool("home.cooldown.30s");
    public static final PermissionNode<Boolean> HOME_COOLDOWN_60S = bool("home.cooldown.60s");




    /**
     * Each declared field appears in this list, and a new node must be added here as well, since
     * only nodes passed to addNodes are registered with the permission handler.
     */
    @SubscribeEvent
    public static void gather(PermissionGatherEvent.Nodes e) {
        e.addNodes(
                BACK, HOME, SETHOME, EC, TPA, HEAD, SPAWN_USE, FLY, FLY_OTHERS, MSG, MSG_REPLY, MSG_SPY, GMC, GMS, GMSP, GMA, TP, SPAWN_OTHER, KIT_USE, KIT_ADMIN, WARP_ADMIN, SPAWN_ADMIN,
                BOONS_RELOAD, STAFFCHAT_SEE, STAFFCHAT_USE, IGNORE_USE, INVSEE, MUTE, TEMPBAN, GOD, HEAL, WEATHER, TIME, VANISH, HOMES_UNLIMITED, HOMES_MAX_20, HOMES_MAX_10, HOMES_MAX_5, HOMES_MAX_3, HOMES_MAX_2, HOMES_MAX_1,
                HOME_COOLDOWN_BYPASS, HOME_COOLDOWN_0, HOME_COOLDOWN_5S, HOME_COOLDOWN_10S, HOME_COOLDOWN_30S, HOME_COOLDOWN_60S
        );
    }
}
