// Stand-in for ClearLag+ (another mod, not its real code): the countdown message it builds, left
// untranslated (a translatable key), which the mod's mixin replaces.
package net.clearlagplus;

import net.minecraft.network.chat.Component;

public class ClearLagMessages {
    public static Component countdownMessage(int secondsLeft) {
        return Component.m_237115_("clearlagplus.countdown");
    }
}
