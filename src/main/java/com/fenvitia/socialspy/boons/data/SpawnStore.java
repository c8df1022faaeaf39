/*
 * Holds the single server spawn location, loaded from BoonsPaths.SPAWN when the class initializes.
 * set marks the data dirty only when the location really changes. flush writes at once, and
 * flushIfDue writes at most once every 2 seconds.
 */
package com.fenvitia.socialspy.boons.data;

import com.fenvitia.socialspy.boons.BoonsPaths;
import com.fenvitia.socialspy.boons.io.JsonIO;

import java.util.Objects;

public final class SpawnStore {
  public static class SpawnData {
    public Loc spawn = null;
  }

  private static final long SAVE_DEBOUNCE_MS = 2_000L;

  private static volatile SpawnData DATA;
  private static volatile boolean dirty = false;
  private static volatile long lastWriteMs = 0L;

  static { load(); }

  private SpawnStore() {}

  public static void reload() {
    load();
    dirty = false;
    lastWriteMs = 0L;
  }

  private static void load() {
    DATA = JsonIO.read(BoonsPaths.SPAWN, SpawnData.class, new SpawnData());
  }

  public static Loc get() { return DATA.spawn; }

  /** Sets/updates the spawn and marks dirty if it actually changed. */
  public static void set(Loc l) {
    // Setting the same location again, or null over null, leaves dirty unchanged and so causes no
    // write. Passing null clears the spawn.
    if (!locEquals(DATA.spawn, l)) {
      DATA.spawn = l;
      dirty = true;
    }
  }

  /** Persist immediately if dirty. */
  public static void flush() {
    if (!dirty) return;
    JsonIO.write(BoonsPaths.SPAWN, DATA);
    dirty = false;
    lastWriteMs = System.currentTimeMillis();
  }

  /** Debounced persist. */
  public static void flushIfDue() {
    if (!dirty) return;
    long now = System.currentTimeMillis();
    // With a last write at 5000, a call at 6500 skips (1500 < 2000), and a call at 7000 writes.
    if (now - lastWriteMs < SAVE_DEBOUNCE_MS) return;
    JsonIO.write(BoonsPaths.SPAWN, DATA);
    dirty = false;
    lastWriteMs = now;
  }

  // --- helpers ---

  private static boolean locEquals(Loc a, Loc b) {
    // Also covers both being null.
    if (a == b) return true;
    // The fields below are compared with Double.compare and Float.compare, not ==, so NaN equals
    // NaN and 0.0 differs from -0.0.
    if (a == null || b == null) return false;
    // Compare all fields that matter for "same spawn"
    return Objects.equals(a.dim, b.dim) &&
           Double.compare(a.x, b.x)   == 0 &&
           Double.compare(a.y, b.y)   == 0 &&
           Double.compare(a.z, b.z)   == 0 &&
           Float.compare(a.yaw, b.yaw)     == 0 &&
           Float.compare(a.pitch, b.pitch) == 0;
  }
}
