// Stand-in for Minecraft's GameProfileArgument (not the real game): an online player's profile, or one
// the server has seen before, by name.
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class GameProfileArgument implements ArgumentType<String> {
    public static GameProfileArgument m_94584_() { return new GameProfileArgument(); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException { return EntityArgument.readName(reader); }

    public static Collection<GameProfile> m_94590_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String typed = context.getArgument(name, String.class);
        MinecraftServer server = context.getSource().m_81377_();
        ServerPlayer online = server.m_6846_().getPlayerByName(typed);
        // Finds a name only among online players or through findProfile, whereas the game's
        // profile cache can also ask the online profile service.
        GameProfile profile = online != null ? online.m_36316_() : server.findProfile(typed);
        if (profile == null) throw new CommandSyntaxException("That player does not exist");
        return List.of(profile);
    }
}
