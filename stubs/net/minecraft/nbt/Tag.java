// Stand-in for the host (Minecraft): one NBT value, written with its payload in NbtIo's format.
package net.minecraft.nbt;

import java.io.*;

public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_INT = 3, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10;

    byte getId();

    void write(DataOutput output) throws IOException;
}
