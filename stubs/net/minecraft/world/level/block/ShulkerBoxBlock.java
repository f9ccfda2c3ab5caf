// Stand-in for the host (Minecraft): a shulker box block with its dye colour.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class ShulkerBoxBlock extends BaseEntityBlock {
    @Nullable private final DyeColor color;

    public ShulkerBoxBlock(@Nullable DyeColor color) {
        super(BlockEntityType.SHULKER_BOX, properties(BlockStateProperties.FACING, Direction.UP));
        this.color = color;
    }

    @Nullable public DyeColor getColor() { return color; }
}
