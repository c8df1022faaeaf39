/*
 * Registers five fixed commands that set weather or time on the level of the command's source.
 * sun, rain and thunder require WEATHER and pass preset values through setWeather. day and night
 * require TIME and pass a preset through setTime. Every handler reports success with result 1,
 * without checking what the level did.
 */
package com.fenvitia.socialspy.boons.commands;

import com.fenvitia.socialspy.boons.BoonsPermissions;
import com.fenvitia.socialspy.boons.util.BoonsCommandUtil;
import com.fenvitia.socialspy.boons.util.BoonsMessages;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;

/**
 * Permission-gated weather/time controls.
 */
public final class WeatherTimeCommands {
    private WeatherTimeCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("sun")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.WEATHER))
                .executes(ctx -> {
                    // Sun passes zero for both durations, with neither raining nor thundering set.
                    setWeather(ctx.getSource(), 0, 0, false, false);
                    BoonsMessages.ok(ctx.getSource(), "Weather updated.");
                    return 1;
                }));

        d.register(Commands.m_82127_("rain")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.WEATHER))
                .executes(ctx -> {
                    // Rain passes 0 as clearTime and 6000 as rainTime, with raining on and
                    // thundering off.
                    setWeather(ctx.getSource(), 0, 6000, true, false);
                    BoonsMessages.ok(ctx.getSource(), "Weather updated.");
                    return 1;
                }));

        d.register(Commands.m_82127_("thunder")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.WEATHER))
                .executes(ctx -> {
                    // Thunder is set together with rain
                    setWeather(ctx.getSource(), 0, 6000, true, true);
                    BoonsMessages.ok(ctx.getSource(), "Weather updated.");
                    return 1;
                }));

        d.register(Commands.m_82127_("day")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.TIME))
                .executes(ctx -> {
                    // Day passes 1000 as the new day time, and night below passes 13000, through
                    // the same helper.
                    setTime(ctx.getSource(), 1000L);
                    BoonsMessages.ok(ctx.getSource(), "Time set.");
                    return 1;
                }));

        d.register(Commands.m_82127_("night")
                .requires(src -> BoonsCommandUtil.has(src, BoonsPermissions.TIME))
                .executes(ctx -> {
                    setTime(ctx.getSource(), 13000L);
                    BoonsMessages.ok(ctx.getSource(), "Time set.");
                    return 1;
                }));
    }

    /**
     * Only the level taken from the source is changed, so other levels keep their own weather. The
     * four values go to m_8606_ in the order received.
     */
    private static void setWeather(CommandSourceStack src, int clearTime, int rainTime, boolean raining, boolean thundering) {
        ServerLevel level = src.m_81372_();
        level.m_8606_(clearTime, rainTime, raining, thundering);
    }

    /**
     * As with setWeather, only the source's level gets the new day time through m_8615_.
     */
    private static void setTime(CommandSourceStack src, long dayTime) {
        ServerLevel level = src.m_81372_();
        level.m_8615_(dayTime);
    }
}
