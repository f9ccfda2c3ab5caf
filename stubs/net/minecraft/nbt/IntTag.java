// Stand-in for the host (Minecraft): an NBT int.
package net.minecraft.nbt;

import java.io.*;

public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int value) { return new IntTag(value); }

    public byte getId() { return TAG_INT; }

    public Number box() { return value; }

    public void write(DataOutput output) throws IOException { output.writeInt(value); }
}
