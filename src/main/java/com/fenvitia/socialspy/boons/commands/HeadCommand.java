/*
 * Registers /head with an optional single-word player argument; without the argument, the caller's
 * own profile name is used. giveHead builds one Items.f_42680_ stack whose tag holds a SkullOwner
 * compound with a Name string, then adds it to the caller's inventory. Both forms report an error
 * and return 0 when the item could not be added, and 1 otherwise.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class HeadCommand {
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("head")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.HEAD))
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .executes(ctx -> {
                            ServerPlayer p = ctx.getSource().m_81375_();
                            // StringArgumentType.word() accepts a single unquoted token, and the
                            // name is used exactly as typed. No check is made that such a player
                            // exists.
                            String name = StringArgumentType.getString(ctx, "player");
                            if (!giveHead(p, name)) {
                                BoonsMessages.err(ctx.getSource(), "Your inventory is full.");
                                return 0;
                            }
                            BoonsMessages.ok(ctx.getSource(), "Given head: " + name);
                            return 1;
                        }))
                .executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_81375_();
                    if (!giveHead(p, p.m_36316_().getName())) {
                        BoonsMessages.err(ctx.getSource(), "Your inventory is full.");
                        return 0;
                    }
                    BoonsMessages.ok(ctx.getSource(), "Given your head.");
                    return 1;
                }));
    }

    private static boolean giveHead(ServerPlayer p, String name) {
        ItemStack head = new ItemStack(Items.f_42680_);
        CompoundTag owner = new CompoundTag();
        // Only the name is written, with no other owner data in the compound.
        owner.m_128359_("Name", name);
        head.m_41784_().m_128365_("SkullOwner", owner);
        // False when the inventory is full and the head was not added.
        return p.m_150109_().m_36054_(head);
    }

    private HeadCommand() {}
}
