// Stand-in for the host (Minecraft): the registered blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class Blocks {
    public static final Block AIR = register("air", new Block());
    public static final Block STONE = register("stone", new Block());
    public static final Block CHEST = register("chest", new ChestBlock());
    public static final Block TRAPPED_CHEST = register("trapped_chest", new TrappedChestBlock());
    /**
     * Minecraft makes the four unwaxed copper chests weathering blocks that age over time; here
     * all eight are plain CopperChestBlocks that never change.
     */
    public static final Block COPPER_CHEST = register("copper_chest", new CopperChestBlock());
    public static final Block EXPOSED_COPPER_CHEST = register("exposed_copper_chest", new CopperChestBlock());
    public static final Block WEATHERED_COPPER_CHEST = register("weathered_copper_chest", new CopperChestBlock());
    public static final Block OXIDIZED_COPPER_CHEST = register("oxidized_copper_chest", new CopperChestBlock());
    public static final Block WAXED_COPPER_CHEST = register("waxed_copper_chest", new CopperChestBlock());
    public static final Block WAXED_EXPOSED_COPPER_CHEST = register("waxed_exposed_copper_chest", new CopperChestBlock());
    public static final Block WAXED_WEATHERED_COPPER_CHEST = register("waxed_weathered_copper_chest", new CopperChestBlock());
    public static final Block WAXED_OXIDIZED_COPPER_CHEST = register("waxed_oxidized_copper_chest", new CopperChestBlock());
    public static final Block ENDER_CHEST = register("ender_chest", new BaseEntityBlock(BlockEntityType.ENDER_CHEST,
            Block.properties(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH)));
    /**
     * Minecraft's barrel also has an open property; this one has only its facing.
     */
    public static final Block BARREL = register("barrel", new BaseEntityBlock(BlockEntityType.BARREL,
            Block.properties(BlockStateProperties.FACING, Direction.NORTH)));
    public static final Block FURNACE = register("furnace", furnace(BlockEntityType.FURNACE));
    public static final Block SMOKER = register("smoker", furnace(BlockEntityType.SMOKER));
    public static final Block BLAST_FURNACE = register("blast_furnace", furnace(BlockEntityType.BLAST_FURNACE));
    public static final Block CHISELED_BOOKSHELF = register("chiseled_bookshelf", new ChiseledBookShelfBlock());
    public static final Block DISPENSER = register("dispenser", new BaseEntityBlock(BlockEntityType.DISPENSER,
            Block.properties(BlockStateProperties.FACING, Direction.NORTH, BlockStateProperties.TRIGGERED, false)));
    public static final Block DROPPER = register("dropper", new BaseEntityBlock(BlockEntityType.DROPPER,
            Block.properties(BlockStateProperties.FACING, Direction.NORTH, BlockStateProperties.TRIGGERED, false)));
    /**
     * Minecraft's crafter also has an orientation property, which is absent here.
     */
    public static final Block CRAFTER = register("crafter", new BaseEntityBlock(BlockEntityType.CRAFTER,
            Block.properties(BlockStateProperties.TRIGGERED, false, BlockStateProperties.CRAFTING, false)));
    /**
     * Minecraft's hopper also has a facing property; this one has only enabled.
     */
    public static final Block HOPPER = register("hopper", new BaseEntityBlock(BlockEntityType.HOPPER,
            Block.properties(BlockStateProperties.ENABLED, true)));
    /**
     * Minecraft's brewing stand has three has_bottle properties; this one has none.
     */
    public static final Block BREWING_STAND = register("brewing_stand", new BaseEntityBlock(BlockEntityType.BREWING_STAND, Block.properties()));
    public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock(null));
    public static final Block WHITE_SHULKER_BOX = shulkerBox(DyeColor.WHITE);
    public static final Block ORANGE_SHULKER_BOX = shulkerBox(DyeColor.ORANGE);
    public static final Block MAGENTA_SHULKER_BOX = shulkerBox(DyeColor.MAGENTA);
    public static final Block LIGHT_BLUE_SHULKER_BOX = shulkerBox(DyeColor.LIGHT_BLUE);
    public static final Block YELLOW_SHULKER_BOX = shulkerBox(DyeColor.YELLOW);
    public static final Block LIME_SHULKER_BOX = shulkerBox(DyeColor.LIME);
    public static final Block PINK_SHULKER_BOX = shulkerBox(DyeColor.PINK);
    public static final Block GRAY_SHULKER_BOX = shulkerBox(DyeColor.GRAY);
    public static final Block LIGHT_GRAY_SHULKER_BOX = shulkerBox(DyeColor.LIGHT_GRAY);
    public static final Block CYAN_SHULKER_BOX = shulkerBox(DyeColor.CYAN);
    public static final Block PURPLE_SHULKER_BOX = shulkerBox(DyeColor.PURPLE);
    public static final Block BLUE_SHULKER_BOX = shulkerBox(DyeColor.BLUE);
    public static final Block BROWN_SHULKER_BOX = shulkerBox(DyeColor.BROWN);
    public static final Block GREEN_SHULKER_BOX = shulkerBox(DyeColor.GREEN);
    public static final Block RED_SHULKER_BOX = shulkerBox(DyeColor.RED);
    public static final Block BLACK_SHULKER_BOX = shulkerBox(DyeColor.BLACK);

    private static Block furnace(BlockEntityType<?> type) {
        return new BaseEntityBlock(type, Block.properties(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH, BlockStateProperties.LIT, false));
    }

    private static Block shulkerBox(DyeColor color) {
        return register(color.name().toLowerCase(java.util.Locale.ROOT) + "_shulker_box", new ShulkerBoxBlock(color));
    }

    private static Block register(String path, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(path), block);
    }
}
