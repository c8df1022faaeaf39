// Stand-in for Minecraft's ListTag (not the real game): a list of tags of one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public byte getId() { return 9; }

    /**
     * A negative index throws here; Minecraft returns an empty compound.
     */
    public CompoundTag m_128728_(int index) {
        return index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(isEmpty() ? 0 : get(0).getId());
        out.writeInt(size());
        for (Tag tag : this) tag.write(out);
    }
}
