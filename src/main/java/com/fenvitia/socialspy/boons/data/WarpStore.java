/*
 * Loads WarpData from BoonsPaths.WARPS when the class initializes. It cannot see edits made
 * through data(), so callers must call markDirty after them or the change is never written. Writes
 * use a 3 second debounce.
 */
package com.fenvitia.socialspy.boons.data;

import com.fenvitia.socialspy.boons.BoonsPaths;
import com.fenvitia.socialspy.boons.io.JsonIO;

public final class WarpStore {
  private static final long SAVE_DEBOUNCE_MS = 3_000L;

  private static volatile WarpData DATA;
  private static volatile boolean dirty = false;
  private static volatile long lastWriteMs = 0L;

  static { load(); }

  private WarpStore() {}

  /**
   * Returns the live object. After reload, a reference obtained earlier no longer belongs to the
   * store.
   */
  public static WarpData data() { return DATA; }

  public static void reload() {
    load();
    dirty = false;
    lastWriteMs = 0L;
  }

  private static void load() {
    DATA = JsonIO.read(BoonsPaths.WARPS, WarpData.class, new WarpData());
  }

  /** Call after mutating DATA (setting/removing warps). */
  public static void markDirty() { dirty = true; }

  /** Persist immediately if dirty. */
  public static void flush() {
    if (!dirty) return;
    JsonIO.write(BoonsPaths.WARPS, DATA);
    dirty = false;
    lastWriteMs = System.currentTimeMillis();
  }

  /** Debounced persist. */
  public static void flushIfDue() {
    if (!dirty) return;
    long now = System.currentTimeMillis();
    // Skipped calls leave dirty set, so a later call still writes the change.
    if (now - lastWriteMs < SAVE_DEBOUNCE_MS) return;
    JsonIO.write(BoonsPaths.WARPS, DATA);
    dirty = false;
    lastWriteMs = now;
  }
}
