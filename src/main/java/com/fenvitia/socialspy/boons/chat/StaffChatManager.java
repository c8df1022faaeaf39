/*
 * Keeps which players have staff chat switched on, as a concurrent in-memory set of UUIDs that
 * StaffChatListener reads on each chat message; nothing here writes it to storage.
 */
package com.fenvitia.socialspy.boons.chat;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StaffChatManager {
    private static final Set<UUID> TOGGLED = ConcurrentHashMap.newKeySet();

    public static boolean isToggled(UUID uuid) { return TOGGLED.contains(uuid); }

    /** @return new state */
    public static boolean toggle(UUID uuid) {
        if (TOGGLED.contains(uuid)) { TOGGLED.remove(uuid); return false; }
        TOGGLED.add(uuid); return true;
    }

    private StaffChatManager() {}
}
