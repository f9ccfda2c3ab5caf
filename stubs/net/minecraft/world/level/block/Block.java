// Stand-in for the host (Minecraft): a kind of block with its default state.
package net.minecraft.world.level.block;

import java.util.*;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final BlockState defaultBlockState;

    public Block() { this(Map.of()); }

    /** defaults: each property of this block with its default value, in order. */
    public Block(Map<Property<?>, Comparable<?>> defaults) { this.defaultBlockState = new BlockState(this, defaults); }

    /** Builds an ordered property map from property, value, property, value ... */
    protected static Map<Property<?>, Comparable<?>> properties(Object... propertyValuePairs) {
        Map<Property<?>, Comparable<?>> map = new LinkedHashMap<>();
        for (int i = 0; i < propertyValuePairs.length; i += 2)
            map.put((Property<?>) propertyValuePairs[i], (Comparable<?>) propertyValuePairs[i + 1]);
        return map;
    }

    public final BlockState defaultBlockState() { return defaultBlockState; }

    public boolean isAir() { return this == Blocks.AIR; }

    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
