package com.fenvitia.socialspy.boons.data;

import com.fenvitia.socialspy.boons.BoonsPaths;
import com.fenvitia.socialspy.boons.io.JsonIO;

import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PlayerDataStore {
  private PlayerDataStore(){}

  // Write at most once every 5 seconds per player, unless explicitly flushed
  private static final long SAVE_DEBOUNCE_MS = 5_000L;

  private static final class Entry {
    volatile PlayerData data;
    volatile boolean dirty;
    volatile long lastWriteMs;
    Entry(PlayerData data) { this.data = data; }
  }

  private static final Map<UUID, Entry> CACHE = new ConcurrentHashMap<>();

  private static Path file(UUID uuid) { return BoonsPaths.PLAYERS.resolve(uuid + ".json"); }

  // --- core access ---

  public static PlayerData get(UUID uuid) {
    // computeIfAbsent loads from disk at most once per UUID even under concurrent first access;
    // later calls return the cached object.
    Entry e = CACHE.computeIfAbsent(uuid, id ->
      new Entry(JsonIO.read(file(id), PlayerData.class, new PlayerData()))
    );
    return e.data;
  }

  /** Mark this player as dirty; will be flushed later by debounce or explicit flushes. */
  public static void markDirty(UUID uuid) {
    Entry e = CACHE.get(uuid);
    if (e != null) e.dirty = true;
  }

  // --- persistence ---

  /** Write this player if dirty (respects debounce). */
  public static void save(UUID uuid) {
    Entry e = CACHE.get(uuid);
    if (e == null || !e.dirty) return;

    long now = System.currentTimeMillis();
    // With lastWriteMs starting at 0, the first save after load always writes; later saves within
    // 5000 ms are skipped and the entry stays dirty.
    if (now - e.lastWriteMs < SAVE_DEBOUNCE_MS) return;

    // Mutations to the returned PlayerData are persisted only if markDirty was called first.
    JsonIO.write(file(uuid), e.data);
    e.dirty = false;
    e.lastWriteMs = now;
  }

  /** Write this player immediately, dirty or not (ignores debounce). */
  public static void saveNow(UUID uuid) {
    Entry e = CACHE.get(uuid);
    if (e == null) return;

    JsonIO.write(file(uuid), e.data);
    e.dirty = false;
    e.lastWriteMs = System.currentTimeMillis();
  }

  /** Debounced save for all cached players. */
  public static void saveAll() {
    // Dirty players still inside their debounce window stay dirty and need a later saveAll or
    // saveNow.
    for (UUID id : CACHE.keySet()) save(id);
  }

  /** Immediate save for all cached players. */
  public static void saveAllNow() {
    for (UUID id : CACHE.keySet()) saveNow(id);
  }

  /** Flush if dirty + remove from cache. */
  public static void unload(UUID uuid) {
    // Removing first means a concurrent get reloads from disk, possibly before this write
    // finishes.
    Entry e = CACHE.remove(uuid);
    if (e == null) return;
    if (e.dirty) {
      JsonIO.write(file(uuid), e.data);
      e.dirty = false;
      e.lastWriteMs = System.currentTimeMillis();
    }
  }

  /** Reload a specific player from disk (resets dirty). */
  public static void reload(UUID uuid) {
    Entry e = CACHE.get(uuid);
    if (e == null) {
      // not cached yet; load it into the cache now
      CACHE.put(uuid, new Entry(JsonIO.read(file(uuid), PlayerData.class, new PlayerData())));
      return;
    }
    // Discards any unsaved in-memory changes for this player; callers holding the old PlayerData
    // keep a stale object.
    e.data = JsonIO.read(file(uuid), PlayerData.class, new PlayerData());
    e.dirty = false;
    // Reset to 0 so the next save is not held back by the debounce.
    e.lastWriteMs = 0L;
  }

  /** Save everything immediately, then reload all cached players from disk. */
  public static void reloadAll() {
    // Without this, reload would overwrite unsaved changes with older disk contents.
    saveAllNow(); // persist current states first
    for (UUID id : CACHE.keySet()) reload(id);
  }

  /** Clear in-memory cache (does NOT write to disk). */
  public static void clear() { CACHE.clear(); }
}
