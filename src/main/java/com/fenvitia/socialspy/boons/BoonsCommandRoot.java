/*
 * Creates the mod's data folders and then registers every boons command with the server's
 * Brigadier dispatcher whenever Forge fires its command-registration event. Each command class
 * receives the same dispatcher through a static register call, so all their commands end up in one
 * command tree alongside the game's own.
 */
package com.fenvitia.socialspy.boons;

import com.fenvitia.socialspy.boons.commands.BackCommand;
import com.fenvitia.socialspy.boons.commands.EasyCommands;
import com.fenvitia.socialspy.boons.commands.EnderChestCommand;
import com.fenvitia.socialspy.boons.commands.FlyCommand;
import com.fenvitia.socialspy.boons.commands.GodCommand;
import com.fenvitia.socialspy.boons.commands.HeadCommand;
import com.fenvitia.socialspy.boons.commands.HealCommand;
import com.fenvitia.socialspy.boons.commands.HomeCommands;
import com.fenvitia.socialspy.boons.commands.IgnoreCommand;
import com.fenvitia.socialspy.boons.commands.InvseeCommand;
import com.fenvitia.socialspy.boons.commands.KitCommand;
import com.fenvitia.socialspy.boons.commands.MessageCommands;
import com.fenvitia.socialspy.boons.commands.PunishCommands;
import com.fenvitia.socialspy.boons.commands.ReloadCommand;
import com.fenvitia.socialspy.boons.commands.SpawnCommands;
import com.fenvitia.socialspy.boons.commands.StaffChatCommand;
import com.fenvitia.socialspy.boons.commands.TpCommands;
import com.fenvitia.socialspy.boons.commands.TpaCommands;
import com.fenvitia.socialspy.boons.commands.VanishCommand;
import com.fenvitia.socialspy.boons.commands.WarpCommands;
import com.fenvitia.socialspy.boons.commands.WeatherTimeCommands;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "socialspy", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BoonsCommandRoot {
    /**
     * Holds only the static event handler, so it is never instantiated.
     */
    private BoonsCommandRoot() {}

    @SubscribeEvent
    public static void register(RegisterCommandsEvent e) {
        // The folders are made before any command is registered, so stores writing under ROOT,
        // PLAYERS or KITS find their parents in place; mkdirs also creates ROOT when a child is
        // made, and returns false instead of failing when a folder already exists, so repeated
        // events do no harm.
        BoonsPaths.ROOT.toFile().mkdirs();
        BoonsPaths.PLAYERS.toFile().mkdirs();
        BoonsPaths.KITS.toFile().mkdirs();


        // Every class below receives this one dispatcher, so their literals land under the same
        // root; Brigadier merges nodes that share a name, so two classes registering the same
        // literal would combine their branches rather than replace one another.
        CommandDispatcher<CommandSourceStack> d = e.getDispatcher();
        BackCommand.register(d);
        HomeCommands.register(d);
        EnderChestCommand.register(d);
        SpawnCommands.register(d);
        WarpCommands.register(d);
        TpaCommands.register(d);
        GodCommand.register(d);
        VanishCommand.register(d);
        HealCommand.register(d);
        PunishCommands.register(d);
        KitCommand.register(d);
        InvseeCommand.register(d);
        HeadCommand.register(d);
        WeatherTimeCommands.register(d);
        FlyCommand.register(d);
        MessageCommands.register(d);
        EasyCommands.register(d);
        ReloadCommand.register(d);
        TpCommands.register(d);
        StaffChatCommand.register(d);
        IgnoreCommand.register(d);
    }
}
