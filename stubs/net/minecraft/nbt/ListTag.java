// Stand-in for the host (Minecraft): an NBT list of tags.
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public byte getId() { return TAG_LIST; }

    public Tag get(int index) { return list.get(index); }

    public int size() { return list.size(); }

    public Tag set(int index, Tag tag) { return list.set(index, tag); }

    public void add(int index, Tag tag) { list.add(index, tag); }

    public Tag remove(int index) { return list.remove(index); }

    public Optional<CompoundTag> getCompound(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }

    public void write(DataOutput output) throws IOException {
        output.writeByte(list.isEmpty() ? TAG_END : list.get(0).getId());
        output.writeInt(list.size());
        for (Tag tag : list) tag.write(output);
    }
}
