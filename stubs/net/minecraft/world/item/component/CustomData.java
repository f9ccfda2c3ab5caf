// Stand-in for the host (Minecraft): a component holding free NBT data.
package net.minecraft.world.item.component;

import com.mojang.serialization.*;

import net.minecraft.nbt.*;

public final class CustomData {
    public static final Codec<CustomData> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CustomData input) {
            return DataResult.success(NbtOps.INSTANCE.convertTo(ops, input.tag));
        }

        public <T> DataResult<CustomData> parse(DynamicOps<T> ops, T input) {
            return ops.convertTo(NbtOps.INSTANCE, input) instanceof CompoundTag tag
                    ? DataResult.success(new CustomData(tag)) : DataResult.error(() -> "Not a compound tag");
        }
    };

    private final CompoundTag tag;

    /**
     * The constructor is private and there is no factory or getter, so a CustomData can only come
     * from the codec. Minecraft's class offers of and copyTag.
     */
    private CustomData(CompoundTag tag) { this.tag = tag; }

    public boolean equals(Object o) { return o instanceof CustomData other && tag.equals(other.tag); }

    public int hashCode() { return tag.hashCode(); }

    public String toString() { return tag.toString(); }
}
