// Stand-in for the host (Minecraft): an NBT double.
package net.minecraft.nbt;

import java.io.*;

public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    public byte getId() { return TAG_DOUBLE; }

    public Tag copy() { return this; }

    public Number box() { return value; }

    public void write(DataOutput output) throws IOException { output.writeDouble(value); }
}
