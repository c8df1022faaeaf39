package com.fenvitia.socialspy.boons.data;

/**
 * A place in a dimension, with the facing; saved as JSON by the stores.
 */
public class Loc {
  /**
   * The dimension id as text, e.g. "minecraft:overworld" in warps.json.
   */
  public String dim;
  public double x, y, z;
  public float yaw, pitch;

  public Loc(String dim, double x, double y, double z, float yaw, float pitch) {
    this.dim = dim; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
  }
}
