// Stand-in for the host (Minecraft): DynamicOps over NBT tags, used by codecs.
package net.minecraft.nbt;

import com.mojang.serialization.*;

import java.util.*;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {
    }

    public Tag empty() { return EndTag.INSTANCE; }

    public Tag createNumeric(Number number) {
        if (number instanceof Byte b) return ByteTag.valueOf(b);
        // Every number that is not a Byte, a long or a double included, is cut down to an IntTag
        // here. The host's NbtOps keeps wider and fractional numbers in tag types of their own.
        return IntTag.valueOf(number.intValue());
    }

    public Tag createString(String value) { return StringTag.valueOf(value); }

    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    public Tag createMap(Map<String, Tag> values) {
        CompoundTag compound = new CompoundTag();
        values.forEach(compound::put);
        return compound;
    }

    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.box()) : DataResult.error(() -> "Not a number: " + input);
    }

    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + input);
    }

    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a compound: " + input);
        Map<String, Tag> map = new LinkedHashMap<>();
        for (String key : c.keySet()) map.put(key, c.get(key));
        return DataResult.success(map);
    }
}
