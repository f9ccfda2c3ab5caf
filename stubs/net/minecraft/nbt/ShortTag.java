// Stand-in for the host (Minecraft): an NBT short.
package net.minecraft.nbt;

import java.io.*;

public record ShortTag(short value) implements NumericTag {
    public static ShortTag valueOf(short value) { return new ShortTag(value); }

    public byte getId() { return TAG_SHORT; }

    public Tag copy() { return this; }

    public Number box() { return value; }

    public void write(DataOutput output) throws IOException { output.writeShort(value); }
}
