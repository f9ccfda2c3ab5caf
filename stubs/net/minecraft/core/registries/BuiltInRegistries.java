// Stand-in for the host (Minecraft): the game's built-in registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BuiltInRegistries {
    private static final Identifier AIR = Identifier.withDefaultNamespace("air");

    public static final Registry<Item> ITEM = new Registry<>(Identifier.withDefaultNamespace("item"), AIR);
    public static final Registry<Block> BLOCK = new Registry<>(Identifier.withDefaultNamespace("block"), AIR);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(Identifier.withDefaultNamespace("block_entity_type"), null);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>(Identifier.withDefaultNamespace("data_component_type"), null);
}
