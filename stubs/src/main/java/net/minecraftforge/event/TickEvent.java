// Stand-in for Forge's TickEvent (not the real loader): the server tick.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
    /**
     * No phase here; Forge posts this at both the start and the end of each tick.
     */
    public static class ServerTickEvent extends TickEvent {}
}
