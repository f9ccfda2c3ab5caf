// Stand-in for the host (Minecraft): a netty byte buffer with Minecraft's value formats.
package net.minecraft.network;

import io.netty.buffer.*;

import java.io.*;
import java.nio.charset.StandardCharsets;

import net.minecraft.nbt.*;
import net.minecraft.resources.Identifier;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public int readableBytes() { return source.readableBytes(); }

    public FriendlyByteBuf skipBytes(int length) {
        source.skipBytes(length);
        return this;
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    /** 7 bits per byte, high bit set while more bytes follow. */
    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /** The id as "namespace:path" text: its UTF-8 length, then the bytes. */
    public FriendlyByteBuf writeIdentifier(Identifier id) {
        byte[] bytes = id.toString().getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public Identifier readIdentifier() {
        // The length prefix is taken with no cap here. The host reads an id as a string of at most
        // 32767 characters.
        byte[] bytes = new byte[readVarInt()];
        source.readBytes(bytes);
        return Identifier.parse(new String(bytes, StandardCharsets.UTF_8));
    }

    public FriendlyByteBuf writeNbt(Tag tag) {
        try {
            NbtIo.writeAnyTag(tag, new ByteBufOutputStream(source));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public Tag readNbt() {
        try {
            // This reads with no size limit. The host's readNbt caps the tag's size with an
            // NbtAccounter and fails on larger data.
            return NbtIo.readAnyTag(new ByteBufInputStream(source));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
