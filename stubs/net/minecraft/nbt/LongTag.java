// Stand-in for the host (Minecraft): an NBT long.
package net.minecraft.nbt;

import java.io.*;

public record LongTag(long value) implements NumericTag {
    public static LongTag valueOf(long value) { return new LongTag(value); }

    public byte getId() { return TAG_LONG; }

    public Tag copy() { return this; }

    public Number box() { return value; }

    public void write(DataOutput output) throws IOException { output.writeLong(value); }
}
