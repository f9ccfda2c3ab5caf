// Stand-in for the host (Minecraft): a block whose block entity is made by a BlockEntityType.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BaseEntityBlock extends Block implements EntityBlock {
    private final BlockEntityType<?> blockEntityType;

    public BaseEntityBlock(BlockEntityType<?> blockEntityType, Map<Property<?>, Comparable<?>> defaults) {
        super(defaults);
        this.blockEntityType = blockEntityType;
    }

    /**
     * Every block here builds its entity from the type it was given; in Minecraft, BaseEntityBlock
     * is abstract and each subclass supplies this method.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return blockEntityType.create(pos, state); }
}
