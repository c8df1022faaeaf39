/*
 * Per-player state record: toggles, last location, named homes, cooldown timestamps and ignored
 * player IDs, kept as public fields with defaults so a new instance is the empty record.
 */
package com.fenvitia.socialspy.boons.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlayerData {
  public boolean god=false;
  public boolean gotStarterKit=false;
  public boolean vanished=false;
  public boolean fly=false;
  public Loc last=null;
  public Map<String, Loc> homes=new HashMap<>();
  public Map<String, Long> cooldowns=new HashMap<>();
  public Set<UUID> ignored=new HashSet<>();

  /** The ignored players, never null (a file may hold none). */
  public Set<UUID> ignoredSafe() {
    if (ignored == null) ignored = new HashSet<>();
    return ignored;
  }
}
