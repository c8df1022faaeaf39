/*
 * Keeps mute and ban expiry times in milliseconds, keyed by the player's UUID string, in two maps
 * loaded from BoonsPaths.PUNISH when the class initializes. Setters and clears change the maps in
 * memory and set the dirty flag. Nothing reaches disk until flush or flushIfDue runs. A player is
 * muted or banned only while the stored time is later than the current clock. purgeExpired drops
 * entries whose time has passed so the file does not keep growing.
 */
package com.fenvitia.socialspy.boons.data;

import com.fenvitia.socialspy.boons.BoonsPaths;
import com.fenvitia.socialspy.boons.io.JsonIO;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PunishStore {
  public static class PunishData {
    public Map<String, Long> mutedUntil  = new ConcurrentHashMap<>();
    public Map<String, Long> bannedUntil = new ConcurrentHashMap<>();
  }

  /**
   * lastWriteMs starts at 0, so the first flushIfDue after a change always writes, because the gap
   * from 0 is far above 5000.
   */
  private static final long SAVE_DEBOUNCE_MS = 5_000L;

  private static volatile PunishData DATA;
  private static volatile boolean dirty = false;
  private static volatile long lastWriteMs = 0L;

  static { load(); }

  private PunishStore() {}

  /**
   * Any changes not yet flushed are lost. Clearing lastWriteMs lets the next flushIfDue write
   * without waiting.
   */
  public static void reload() {
    load();
    dirty = false;
    lastWriteMs = 0L;
  }

  private static void load() {
    PunishData d = JsonIO.read(BoonsPaths.PUNISH, PunishData.class, new PunishData());
    // ensure concurrent maps whatever map type was deserialized
    if (!(d.mutedUntil instanceof ConcurrentHashMap)) {
      d.mutedUntil = new ConcurrentHashMap<>(d.mutedUntil);
    }
    if (!(d.bannedUntil instanceof ConcurrentHashMap)) {
      d.bannedUntil = new ConcurrentHashMap<>(d.bannedUntil);
    }
    // DATA is assigned only after both maps are concurrent, so other threads never see a
    // non-concurrent map through it.
    DATA = d;
  }

  // --- Mute ---
  public static boolean isMuted(UUID id) {
    // A missing entry gives 0, which means not muted. An expiry equal to the current time also
    // counts as not muted. For example, until = now + 60000 gives true.
    long until = muteUntil(id);
    return until > System.currentTimeMillis();
  }

  public static long muteUntil(UUID id) {
    return DATA.mutedUntil.getOrDefault(id.toString(), 0L);
  }

  public static void setMute(UUID id, long untilMs) {
    DATA.mutedUntil.put(id.toString(), untilMs);
    // Marks dirty even when the same value is stored again, so this always leads to one more
    // write.
    dirty = true;
  }

  public static void clearMute(UUID id) {
    // Dirty is set only when an entry was really removed, so clearing an unmuted player causes no
    // write.
    if (DATA.mutedUntil.remove(id.toString()) != null) dirty = true;
  }

  // --- Ban ---
  public static boolean isBanned(UUID id) {
    long until = banUntil(id);
    return until > System.currentTimeMillis();
  }

  public static long banUntil(UUID id) {
    return DATA.bannedUntil.getOrDefault(id.toString(), 0L);
  }

  public static void setBan(UUID id, long untilMs) {
    DATA.bannedUntil.put(id.toString(), untilMs);
    dirty = true;
  }

  public static void clearBan(UUID id) {
    if (DATA.bannedUntil.remove(id.toString()) != null) dirty = true;
  }

  // --- Maintenance ---
  /**
   * Purge expired mutes/bans in memory. If anything was removed, marks dirty so it
   * will be persisted on the next debounced or explicit flush.
   */
  public static void purgeExpired() {
    long now = System.currentTimeMillis();
    boolean removedAny = false;

    // Uses the non-short-circuit |= so the ban map is purged even when mutes already removed
    // something. The <= test matches isMuted's strict >, so an entry expiring exactly now is both
    // inactive and purged.
    removedAny |= DATA.mutedUntil.entrySet().removeIf(e -> {
      Long v = e.getValue();
      return v == null || v <= now;
    });

    removedAny |= DATA.bannedUntil.entrySet().removeIf(e -> {
      Long v = e.getValue();
      return v == null || v <= now;
    });

    if (removedAny) dirty = true;
  }

  /** Immediate persist if dirty. */
  public static void flush() {
    // Skips the debounce check entirely. It still refreshes lastWriteMs, which delays the next
    // flushIfDue.
    if (!dirty) return;
    JsonIO.write(BoonsPaths.PUNISH, DATA);
    dirty = false;
    lastWriteMs = System.currentTimeMillis();
  }

  /** Debounced persist. */
  public static void flushIfDue() {
    if (!dirty) return;
    long now = System.currentTimeMillis();
    // For example, a last write at 10000 and now = 13000 gives 3000 < 5000, so it returns. Dirty
    // stays true and a later call writes.
    if (now - lastWriteMs < SAVE_DEBOUNCE_MS) return;
    JsonIO.write(BoonsPaths.PUNISH, DATA);
    dirty = false;
    lastWriteMs = now;
  }
}
