/*
 * Tests the client's prediction for a chiseled bookshelf. When an enchanted book is clicked into a
 * free slot on the shelf's front, that slot in ContainerCache gets the book, and its serialized
 * tag and enchantment text are cleared. Which slot is chosen depends on where the click lands on
 * the face, mirrored for some facings. Clicks on another face, on an occupied slot, or with
 * another item predict nothing. The join, place and click helpers of TestGame drive the game.
 */
package com.garnerio;

import static com.garnerio.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnerio.data.*;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;

class BookshelfTest {
    /**
     * Each new shelf is placed 3 blocks further along x, so shelves from different calls never
     * share a position.
     */
    private static int next;

    /** A fresh bookshelf facing that way; the player holds three enchanted books. */
    static BlockPos shelf(Direction facing) {
        BlockPos pos = new BlockPos(next += 3, 64, 5);
        place(pos, Blocks.CHISELED_BOOKSHELF.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, facing));
        MC.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ENCHANTED_BOOK, 3));
        return pos;
    }

    /** The slot the click predicted a book into, or -1. */
    static int predicted(BlockPos pos) {
        NonNullList<ItemStack> cached = ContainerCache.get(pos);
        // Also returns -1 when no cache entry exists for the position.
        for (int i = 0; cached != null && i < cached.size(); i++) if (!cached.get(i).isEmpty()) return i;
        return -1;
    }

    @Test
    void aBookClickedIntoAFreeFrontSlotIsPredicted() {
        join(false);
        BlockPos pos = shelf(Direction.NORTH);
        // All six slots are prefilled, so the test can see exactly which entries the click
        // cleared.
        NonNullList<Tag> serialized = NonNullList.withSize(6, StringTag.valueOf("old"));
        NonNullList<String> enchantments = NonNullList.withSize(6, "Sharpness I");
        DataStore.serializedContainerCache.put(pos, serialized);
        DataStore.bookshelfEnchantmentStrings.put(pos, enchantments);

        click(pos, Direction.NORTH, 0.2, 0.7, 0.0); // top row, right column as seen from the front
        // Slot 2 is the last of the top row (slots 0 to 2).
        assertEquals(1, ContainerCache.get(pos).get(2).getCount());
        // The predicted slot's old serialized tag is replaced by EndTag, and its enchantment text
        // is emptied, while slot 1 keeps its text.
        assertSame(EndTag.INSTANCE, serialized.get(2));
        assertEquals("", enchantments.get(2));
        assertEquals("Sharpness I", enchantments.get(1));

        // another server starts without this shelf's texts
        join(true);
        assertFalse(DataStore.serializedContainerCache.containsKey(pos) || DataStore.bookshelfEnchantmentStrings.containsKey(pos));
    }

    @Test
    void columnsSplitAtSixAndElevenSixteenthsMirroredOnNorthAndEast() {
        join(false);
        // The column borders are 6/16 = 0.375 and 11/16 = 0.6875, so each pair of values lies on
        // both sides of a border.
        double[] across = {0.37, 0.38, 0.68, 0.69};
        // At height 0.2 the click hits the bottom row, slots 3 to 5: 0.37 gives column 0, 0.38 and
        // 0.68 give column 1, and 0.69 gives column 2.
        int[] bottomSlots = {3, 4, 4, 5};
        for (int i = 0; i < across.length; i++) {
            BlockPos pos = shelf(Direction.SOUTH);
            click(pos, Direction.SOUTH, across[i], 0.2, 1.0);
            assertEquals(bottomSlots[i], predicted(pos), "south x=" + across[i]);
        }
        BlockPos west = shelf(Direction.WEST), east = shelf(Direction.EAST);
        // The same position along the face (0.2) gives slot 0 facing west but slot 2 facing east,
        // because the east face is mirrored.
        click(west, Direction.WEST, 0.0, 0.7, 0.2);
        click(east, Direction.EAST, 1.0, 0.7, 0.2);
        assertEquals(0, predicted(west));
        assertEquals(2, predicted(east));
    }

    @Test
    void anotherFaceOrAnOccupiedSlotChangesNothing() {
        join(false);
        BlockPos pos = shelf(Direction.NORTH);
        // A click on the south face of a north-facing shelf creates no cache entry at all.
        click(pos, Direction.SOUTH, 0.2, 0.7, 1.0);
        assertFalse(ContainerCache.has(pos));

        // Marks slot 2 as occupied in the block state, so the click below finds no free slot
        // there.
        BlockState state = MC.level.getBlockState(pos).setValue(ChiseledBookShelfBlock.SLOT_OCCUPIED_PROPERTIES.get(2), true);
        place(pos, state);
        click(pos, Direction.NORTH, 0.2, 0.7, 0.0);
        // The click creates the cache entry, but slot 2 stays empty.
        assertTrue(ContainerCache.get(pos).get(2).isEmpty());

        MC.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        click(pos, Direction.NORTH, 0.8, 0.7, 0.0);
        // Slot 2 is still empty from the click above, so -1 means the stick filled no slot.
        assertEquals(-1, predicted(pos), "not a bookshelf book");
    }
}
