/*
 * Marks the mod's entry class and holds the mod id that the command and permission classes use.
 */
package com.fenvitia.socialspy;

import net.minecraftforge.fml.common.Mod;

@Mod(SocialSpyMod.MODID)
public class SocialSpyMod {
    public static final String MODID = "socialspy";
}
