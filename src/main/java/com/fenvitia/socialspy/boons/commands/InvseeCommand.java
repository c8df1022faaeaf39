/*
 * Registers /invsee <player>, which lets a permitted player open a chest menu showing the items of
 * another player's main inventory, armour and offhand. The items are put into a separate 54-slot
 * container built each time the command runs. The chest menu is opened on that container, with a
 * title naming the target, and the caller gets a confirmation.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;

public final class InvseeCommand {

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("invsee")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.INVSEE))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(ctx -> {
                            ServerPlayer viewer = ctx.getSource().m_81375_();
                            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");

                            // 54 slots, of which only 0-40 are filled (36 inventory + 4 armour + 1
                            // offhand = 41); slots 41-53 stay empty.
                            SimpleContainer container = new SimpleContainer(54);

                            // main inventory -> 0-35
                            for (int i = 0; i < 36; i++) {
                                // Inventory indices 0-35 map one to one onto container slots, so
                                // the hotbar (inventory 0-8) fills the top row of the chest.
                                container.m_6836_(i, target.m_150109_().m_8020_(i).m_41777_());
                            }

                            // armour -> 36-39
                            container.m_6836_(36, target.m_150109_().f_35975_.get(0).m_41777_());
                            container.m_6836_(37, target.m_150109_().f_35975_.get(1).m_41777_());
                            container.m_6836_(38, target.m_150109_().f_35975_.get(2).m_41777_());
                            container.m_6836_(39, target.m_150109_().f_35975_.get(3).m_41777_());

                            // offhand -> 40
                            container.m_6836_(40, target.m_150109_().f_35976_.get(0).m_41777_());

                            // The menu reads and writes the local container rather than the
                            // target's inventory object, and nothing here writes changes back to
                            // the target.
                            viewer.m_5893_(new SimpleMenuProvider(
                                    (id, inv, player) -> ChestMenu.m_39246_(id, inv, container),
                                    Component.m_237113_("InvSee: " + target.m_7755_().getString())
                            ));

                            // The confirmation goes to the caller after the menu is requested, and
                            // returning 1 reports one successful run to Brigadier.
                            BoonsMessages.ok(ctx.getSource(), "Opened inventory of " + target.m_7755_().getString() + ".");
                            return 1;
                        })
                )
        );
    }

    private InvseeCommand() {}
}
