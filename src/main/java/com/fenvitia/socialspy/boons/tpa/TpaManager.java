/*
 * Holds pending teleport requests in memory, keyed by the target player, so each target has at
 * most one request and a new put replaces the old one. Requests expire lazily: get removes an
 * entry whose expiresAt is earlier than the current time in milliseconds and returns null for it.
 */
package com.fenvitia.socialspy.boons.tpa;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class TpaManager {
    public enum Type { TO_TARGET, HERE }

    public static class Request {
        public final UUID from, to;
        public final Type type;
        public final long expiresAt;
        public Request(UUID from, UUID to, Type type, long expiresAt) {
            this.from = from; this.to = to; this.type = type; this.expiresAt = expiresAt;
        }
    }

    private static final Map<UUID, Request> REQ = new ConcurrentHashMap<>();
    public static void put(Request r) { REQ.put(r.to, r); }
    public static Request get(UUID target) {
        Request r = REQ.get(target);
        if (r != null && r.expiresAt < System.currentTimeMillis()) {
            REQ.remove(target); return null;
        }
        return r;
    }
    public static void remove(UUID target) { REQ.remove(target); }

    private TpaManager() {}
}
