// Stand-in for Minecraft's NBT Tag (not the real game): a value that is written in the NBT binary form.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();
    void write(DataOutput out) throws IOException;
}
