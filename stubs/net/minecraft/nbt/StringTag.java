// Stand-in for the host (Minecraft): an NBT string.
package net.minecraft.nbt;

import java.io.*;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) { return new StringTag(value); }

    public byte getId() { return TAG_STRING; }

    public void write(DataOutput output) throws IOException { output.writeUTF(value); }
}
