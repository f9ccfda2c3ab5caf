// Stand-in for the host (Minecraft): the items used here, each registered under its id.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.*;

/**
 * Only the items listed here exist. Apart from the chest and the shulker boxes, each one is a
 * plain Item with only a stack size. In Minecraft, block items such as cobblestone or oak_log are
 * BlockItems, and foods such as beef or baked_potato carry food properties; none of that holds
 * here.
 */
public class Items {
    public static final Item AIR = item("air");
    public static final Item BAKED_POTATO = item("baked_potato");
    public static final Item BAMBOO = item("bamboo");
    public static final Item BARRIER = item("barrier");
    public static final Item BEEF = item("beef");
    public static final Item BLAZE_ROD = item("blaze_rod");
    public static final Item BOOK = item("book");
    public static final Item BRICK = item("brick");
    public static final Item BUCKET = item("bucket", 16);
    public static final Item CHARCOAL = item("charcoal");
    public static final Item CHICKEN = item("chicken");
    public static final Item CLAY = item("clay");
    public static final Item CLAY_BALL = item("clay_ball");
    public static final Item COAL = item("coal");
    public static final Item COAL_BLOCK = item("coal_block");
    public static final Item COBBLED_DEEPSLATE = item("cobbled_deepslate");
    public static final Item COBBLESTONE = item("cobblestone");
    public static final Item COD = item("cod");
    public static final Item COOKED_BEEF = item("cooked_beef");
    public static final Item COOKED_CHICKEN = item("cooked_chicken");
    public static final Item COOKED_COD = item("cooked_cod");
    public static final Item COOKED_MUTTON = item("cooked_mutton");
    public static final Item COOKED_PORKCHOP = item("cooked_porkchop");
    public static final Item COOKED_RABBIT = item("cooked_rabbit");
    public static final Item COOKED_SALMON = item("cooked_salmon");
    public static final Item COPPER_INGOT = item("copper_ingot");
    public static final Item COPPER_ORE = item("copper_ore");
    public static final Item DEEPSLATE = item("deepslate");
    public static final Item DEEPSLATE_COPPER_ORE = item("deepslate_copper_ore");
    public static final Item DEEPSLATE_GOLD_ORE = item("deepslate_gold_ore");
    public static final Item DEEPSLATE_IRON_ORE = item("deepslate_iron_ore");
    public static final Item DRIED_KELP = item("dried_kelp");
    public static final Item DRIED_KELP_BLOCK = item("dried_kelp_block");
    public static final Item ENCHANTED_BOOK = item("enchanted_book", 1);
    public static final Item GLASS = item("glass");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item GOLD_ORE = item("gold_ore");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item IRON_ORE = item("iron_ore");
    public static final Item KELP = item("kelp");
    public static final Item KNOWLEDGE_BOOK = item("knowledge_book", 1);
    public static final Item LAVA_BUCKET = item("lava_bucket", 1);
    public static final Item MUTTON = item("mutton");
    public static final Item NETHERRACK = item("netherrack");
    public static final Item NETHER_BRICK = item("nether_brick");
    public static final Item OAK_LOG = item("oak_log");
    public static final Item OAK_PLANKS = item("oak_planks");
    public static final Item OAK_SLAB = item("oak_slab");
    public static final Item PORKCHOP = item("porkchop");
    public static final Item POTATO = item("potato");
    public static final Item RABBIT = item("rabbit");
    public static final Item RAW_COPPER = item("raw_copper");
    public static final Item RAW_GOLD = item("raw_gold");
    public static final Item RAW_IRON = item("raw_iron");
    public static final Item RED_SAND = item("red_sand");
    public static final Item SALMON = item("salmon");
    public static final Item SAND = item("sand");
    public static final Item STICK = item("stick");
    public static final Item STONE = item("stone");
    public static final Item TERRACOTTA = item("terracotta");
    public static final Item WRITABLE_BOOK = item("writable_book", 1);
    public static final Item WRITTEN_BOOK = item("written_book", 16);
    public static final Item CHEST = register("chest", new BlockItem(Blocks.CHEST, new Item.Properties()));
    public static final Item SHULKER_BOX = shulkerBox(Blocks.SHULKER_BOX);
    public static final Item WHITE_SHULKER_BOX = shulkerBox(Blocks.WHITE_SHULKER_BOX);
    public static final Item ORANGE_SHULKER_BOX = shulkerBox(Blocks.ORANGE_SHULKER_BOX);
    public static final Item MAGENTA_SHULKER_BOX = shulkerBox(Blocks.MAGENTA_SHULKER_BOX);
    public static final Item LIGHT_BLUE_SHULKER_BOX = shulkerBox(Blocks.LIGHT_BLUE_SHULKER_BOX);
    public static final Item YELLOW_SHULKER_BOX = shulkerBox(Blocks.YELLOW_SHULKER_BOX);
    public static final Item LIME_SHULKER_BOX = shulkerBox(Blocks.LIME_SHULKER_BOX);
    public static final Item PINK_SHULKER_BOX = shulkerBox(Blocks.PINK_SHULKER_BOX);
    public static final Item GRAY_SHULKER_BOX = shulkerBox(Blocks.GRAY_SHULKER_BOX);
    public static final Item LIGHT_GRAY_SHULKER_BOX = shulkerBox(Blocks.LIGHT_GRAY_SHULKER_BOX);
    public static final Item CYAN_SHULKER_BOX = shulkerBox(Blocks.CYAN_SHULKER_BOX);
    public static final Item PURPLE_SHULKER_BOX = shulkerBox(Blocks.PURPLE_SHULKER_BOX);
    public static final Item BLUE_SHULKER_BOX = shulkerBox(Blocks.BLUE_SHULKER_BOX);
    public static final Item BROWN_SHULKER_BOX = shulkerBox(Blocks.BROWN_SHULKER_BOX);
    public static final Item GREEN_SHULKER_BOX = shulkerBox(Blocks.GREEN_SHULKER_BOX);
    public static final Item RED_SHULKER_BOX = shulkerBox(Blocks.RED_SHULKER_BOX);
    public static final Item BLACK_SHULKER_BOX = shulkerBox(Blocks.BLACK_SHULKER_BOX);
    public static final Item FILLED_MAP = register("filled_map", new MapItem(new Item.Properties()));

    private static Item item(String path) { return item(path, 64); }

    private static Item item(String path, int stacksTo) {
        return register(path, new Item(new Item.Properties().stacksTo(stacksTo)));
    }

    private static Item shulkerBox(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties().stacksTo(1)));
    }

    private static <T extends Item> T register(String path, T item) {
        return Registry.register(BuiltInRegistries.ITEM, path, item);
    }
}
