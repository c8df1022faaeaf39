/*
 * Warp names mapped to locations, the object WarpStore saves.
 */
package com.fenvitia.socialspy.boons.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WarpData {
  public Map<String, Loc> warps = new ConcurrentHashMap<>();
}
