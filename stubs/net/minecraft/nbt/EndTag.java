// Stand-in for the host (Minecraft): the NBT "nothing" value.
package net.minecraft.nbt;

import java.io.DataOutput;

public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {
    }

    public byte getId() { return TAG_END; }

    public void write(DataOutput output) {
    }

    public String toString() { return "END"; }
}
