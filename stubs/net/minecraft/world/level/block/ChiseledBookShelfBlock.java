// Stand-in for the host (Minecraft): the chiseled bookshelf block.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.*;

public class ChiseledBookShelfBlock extends BaseEntityBlock {
    public static final List<BooleanProperty> SLOT_OCCUPIED_PROPERTIES = List.of(
            BlockStateProperties.CHISELED_BOOKSHELF_SLOT_0_OCCUPIED, BlockStateProperties.CHISELED_BOOKSHELF_SLOT_1_OCCUPIED,
            BlockStateProperties.CHISELED_BOOKSHELF_SLOT_2_OCCUPIED, BlockStateProperties.CHISELED_BOOKSHELF_SLOT_3_OCCUPIED,
            BlockStateProperties.CHISELED_BOOKSHELF_SLOT_4_OCCUPIED, BlockStateProperties.CHISELED_BOOKSHELF_SLOT_5_OCCUPIED);

    public ChiseledBookShelfBlock() {
        super(BlockEntityType.CHISELED_BOOKSHELF, properties(
                BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH,
                SLOT_OCCUPIED_PROPERTIES.get(0), false, SLOT_OCCUPIED_PROPERTIES.get(1), false,
                SLOT_OCCUPIED_PROPERTIES.get(2), false, SLOT_OCCUPIED_PROPERTIES.get(3), false,
                SLOT_OCCUPIED_PROPERTIES.get(4), false, SLOT_OCCUPIED_PROPERTIES.get(5), false));
    }
}
