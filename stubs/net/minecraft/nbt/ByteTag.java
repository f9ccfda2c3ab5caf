// Stand-in for the host (Minecraft): an NBT byte.
package net.minecraft.nbt;

import java.io.*;

public record ByteTag(byte value) implements NumericTag {
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    public byte getId() { return TAG_BYTE; }

    public Number box() { return value; }

    public void write(DataOutput output) throws IOException { output.writeByte(value); }
}
