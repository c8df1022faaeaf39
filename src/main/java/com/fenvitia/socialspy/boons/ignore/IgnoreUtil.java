/*
 * Reads and edits each player's ignore set, held in the PlayerData that PlayerDataStore returns
 * for the owner's UUID. A missing PlayerData counts as ignoring nobody, and makes add and remove
 * return false. A change that really alters the set is marked dirty and then saved.
 */
package com.fenvitia.socialspy.boons.ignore;

import com.fenvitia.socialspy.boons.data.PlayerData;
import com.fenvitia.socialspy.boons.data.PlayerDataStore;

import java.util.UUID;

public final class IgnoreUtil {

  public static boolean isIgnoring(UUID owner, UUID other) {
    PlayerData pd = PlayerDataStore.get(owner);
    return pd != null && pd.ignoredSafe().contains(other);
  }

  public static boolean eitherIgnoring(UUID a, UUID b) {
    // True if either player ignores the other, so callers can block contact both ways.
    return isIgnoring(a, b) || isIgnoring(b, a);
  }

  /**
   * markDirty marks the change for saving; save may be debounced, leaving it dirty for a later flush.
   */
  public static boolean add(UUID owner, UUID other) {
    PlayerData pd = PlayerDataStore.get(owner);
    if (pd == null) return false;
    // Set add gives false for a UUID already present, so a duplicate add skips the dirty mark and
    // the save.
    boolean changed = pd.ignoredSafe().add(other);
    if (changed) {
      PlayerDataStore.markDirty(owner);
      PlayerDataStore.save(owner);
    }
    return changed;
  }

  public static boolean remove(UUID owner, UUID other) {
    PlayerData pd = PlayerDataStore.get(owner);
    if (pd == null) return false;
    boolean changed = pd.ignoredSafe().remove(other);
    if (changed) {
      PlayerDataStore.markDirty(owner);
      PlayerDataStore.save(owner);
    }
    return changed;
  }

  private IgnoreUtil() {}
}
