/*
 * Registers the /rules command tree when Forge fires its command registration event, and loads the
 * rules file then so the cache matches the disk. The bare command prints the cached rules as a
 * numbered list. The reload, set and append branches each need the EDIT node on top of the VIEW
 * node that gates the root. They pass their file work to RulesManager and echo the file path back.
 * A source without a player reaches none of them.
 */
package com.fenvitia.socialspy;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.permission.PermissionAPI;

@Mod.EventBusSubscriber(modid = SocialSpyMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RulesCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
        // load also calls ensureExists, so the rules folder and file are created here if missing
        // and the cache is replaced by what the file holds.
        RulesManager.load();
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("rules")
                .requires(src -> {
                    // A source that yields no player gets null here and fails the check, and
                    // Brigadier then hides the whole tree from it, subcommands included.
                    ServerPlayer p = src.m_230896_();
                    return p != null && PermissionAPI.getPermission(p, RulesPermissions.VIEW);
                })

                // /rules
                .executes(ctx -> {
                    sendRules(ctx.getSource());
                    return 1;
                })

                // /rules reload
                .then(Commands.m_82127_("reload")
                        .requires(src -> {
                            // Brigadier only reaches a child through its parent, so reload needs
                            // both VIEW from the root and EDIT here.
                            ServerPlayer p = src.m_230896_();
                            return p != null && PermissionAPI.getPermission(p, RulesPermissions.EDIT);
                        })
                        .executes(ctx -> {
                            RulesManager.load();
                            String path = RulesManager.getRulesPath().toString();
                            ctx.getSource().m_288197_(() -> Component.m_237113_("Rules reloaded from: " + path), false);
                            return 1;
                        })
                )

                // /rules set <text>   (use \n inside for a newline)
                .then(Commands.m_82127_("set")
                        .requires(src -> {
                            ServerPlayer p = src.m_230896_();
                            return p != null && PermissionAPI.getPermission(p, RulesPermissions.EDIT);
                        })
                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    // The greedy argument takes the rest of the input, spaces
                                    // included, so a whole rule set fits in one argument.
                                    String text = StringArgumentType.getString(ctx, "text");

                                    // Convert literal "\n" into actual newlines
                                    String[] lines = text.replace("\\n", "\n").split("\n");

                                    // Lines are trimmed and blank ones dropped: typing Be kind\n
                                    // \nNo spam splits into "Be kind", " ", "No spam", and out
                                    // becomes [Be kind, No spam], reported as 2 line(s).
                                    List<String> out = new ArrayList<>();
                                    for (String line : lines) {
                                        String trimmed = line.trim();
                                        if (!trimmed.isEmpty()) out.add(trimmed);
                                    }
                                    // An all-blank input saves one placeholder line instead of an
                                    // empty file, and the reply then counts 1 line.
                                    if (out.isEmpty()) out = List.of("No rules set yet.");

                                    RulesManager.save(out);

                                    // out is reassigned above, so the lambda captures this
                                    // unchanging copy of its size instead.
                                    int lineCount = out.size();
                                    String path = RulesManager.getRulesPath().toString();
                                    ctx.getSource().m_288197_(
                                            () -> Component.m_237113_("Rules updated (" + lineCount + " line(s)) at: " + path),
                                            false
                                    );
                                    return 1;
                                })
                        )
                )

                // /rules append <line>
                .then(Commands.m_82127_("append")
                        .requires(src -> {
                            ServerPlayer p = src.m_230896_();
                            return p != null && PermissionAPI.getPermission(p, RulesPermissions.EDIT);
                        })
                        .then(Commands.m_82129_("line", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    // Surrounding spaces are trimmed before saving; input that is
                                    // only whitespace is refused with result 0 and nothing is
                                    // written.
                                    String line = StringArgumentType.getString(ctx, "line").trim();
                                    if (line.isEmpty()) {
                                        ctx.getSource().m_81352_(Component.m_237113_("Line cannot be empty."));
                                        return 0;
                                    }

                                    // appendLine adds the line to the end of the file and to the
                                    // cache, so /rules shows it without a reload.
                                    RulesManager.appendLine(line);
                                    String path = RulesManager.getRulesPath().toString();
                                    ctx.getSource().m_288197_(
                                            () -> Component.m_237113_("Added rule. File: " + path),
                                            false
                                    );
                                    return 1;
                                })
                        )
                )
        );
    }

    private static void sendRules(CommandSourceStack src) {
        // The cache is normally filled at registration; a null or empty cache triggers a file read
        // here as a fallback.
        List<String> rules = RulesManager.getCachedRules();
        if (rules == null || rules.isEmpty()) rules = RulesManager.load();

        src.m_288197_(() -> Component.m_237113_("§e§lServer Rules"), false);

        int i = 1;
        for (String line : rules) {
            String trimmed = line.trim();
            if (trimmed.isEmpty()) continue;
            // Numbers count only printed lines, so stored lines "A", "", "B" come out as 1. A and
            // 2. B; num is a fresh copy because the lambda cannot capture the changing i.
            int num = i++;
            src.m_288197_(() -> Component.m_237113_("§7" + num + ". §f" + trimmed), false);
        }
    }

    private RulesCommand() {}
}
