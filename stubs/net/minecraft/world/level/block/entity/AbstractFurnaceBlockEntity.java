// Stand-in for the host (Minecraft): a furnace that cooks on server ticks.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    /** Recipe kinds of the three furnaces; the host registers their recipes in the recipe manager. */
    public static final RecipeType<Recipe<RecipeInput>> SMELTING = RecipeType.simple("smelting");
    public static final RecipeType<Recipe<RecipeInput>> SMOKING = RecipeType.simple("smoking");
    public static final RecipeType<Recipe<RecipeInput>> BLASTING = RecipeType.simple("blasting");

    public static final int SLOT_INPUT = 0, SLOT_FUEL = 1, SLOT_RESULT = 2;

    private final RecipeType<Recipe<RecipeInput>> recipeType;
    /**
     * One fixed time per item for every recipe; Minecraft takes each recipe's own cooking time
     * instead.
     */
    private final int cookTime;
    int litTimeRemaining;
    int litTotalTime;
    int cookingTimer;
    int cookingTotalTime;
    private final ContainerData dataAccess = new ContainerData() {
        @Override public int get(int index) {
            return switch (index) {
                case 0 -> litTimeRemaining;
                case 1 -> litTotalTime;
                case 2 -> cookingTimer;
                case 3 -> cookingTotalTime;
                default -> 0;
            };
        }

        @Override public void set(int index, int value) {
            switch (index) {
                case 0 -> litTimeRemaining = value;
                case 1 -> litTotalTime = value;
                case 2 -> cookingTimer = value;
                case 3 -> cookingTotalTime = value;
                default -> { }
            }
        }

        @Override public int getCount() { return 4; }
    };

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state,
                                         RecipeType<Recipe<RecipeInput>> recipeType, int cookTime) {
        super(type, pos, state, 3);
        this.recipeType = recipeType;
        this.cookTime = cookTime;
    }

    /** The four furnace values, for the menu this furnace opens. */
    protected ContainerData menuData() { return dataAccess; }

    private boolean isLit() { return litTimeRemaining > 0; }

    @Override public void setItem(int slot, ItemStack stack) {
        ItemStack old = items.get(slot);
        boolean sameInput = !stack.isEmpty() && ItemStack.isSameItemSameComponents(old, stack);
        super.setItem(slot, stack);
        if (slot == SLOT_INPUT && !sameInput) {
            cookingTotalTime = stack.isEmpty() ? 0 : cookTime;
            cookingTimer = 0;
        }
    }

    /** What the input cooks into, from the server's recipes, or empty. */
    private ItemStack cookingResult(ServerLevel level, ItemStack input) {
        if (input.isEmpty()) return ItemStack.EMPTY;
        RecipeInput single = new RecipeInput() {
            @Override public ItemStack getItem(int index) { return index == 0 ? input : ItemStack.EMPTY; }
            @Override public int size() { return 1; }
        };
        return level.recipeAccess().getRecipeFor(recipeType, single, level)
                .map(holder -> holder.value().assemble(single)).orElse(ItemStack.EMPTY);
    }

    /** One server tick: burn down, light new fuel when something can cook, advance cooking. */
    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity be) {
        boolean wasLit = be.isLit();
        boolean changed = false;
        if (be.isLit()) be.litTimeRemaining--;

        ItemStack input = be.items.get(SLOT_INPUT);
        ItemStack fuel = be.items.get(SLOT_FUEL);
        ItemStack output = be.items.get(SLOT_RESULT);
        if (be.isLit() || (!fuel.isEmpty() && !input.isEmpty())) {
            ItemStack result = be.cookingResult(level, input);
            boolean canCook = !result.isEmpty() && (output.isEmpty()
                    || (ItemStack.isSameItemSameComponents(output, result) && output.getCount() + result.getCount() <= output.getMaxStackSize()));
            if (!be.isLit() && canCook) {
                int burn = level.fuelValues().burnDuration(fuel);
                be.litTimeRemaining = burn;
                be.litTotalTime = burn;
                if (burn > 0) {
                    changed = true;
                    fuel.shrink(1);
                    // The spent fuel slot is simply emptied; Minecraft puts the fuel's crafting
                    // remainder there, so a used lava bucket leaves an empty bucket.
                    if (fuel.isEmpty()) be.items.set(SLOT_FUEL, ItemStack.EMPTY);
                }
            }
            if (be.isLit() && canCook) {
                if (be.cookingTotalTime <= 0) be.cookingTotalTime = be.cookTime;
                be.cookingTimer++;
                if (be.cookingTimer >= be.cookingTotalTime) {
                    // Unlike Minecraft, the finished recipe is not recorded, so no experience is
                    // stored for the player to collect.
                    be.cookingTimer = 0;
                    if (output.isEmpty()) be.items.set(SLOT_RESULT, result.copy());
                    else output.grow(result.getCount());
                    input.shrink(1);
                    if (input.isEmpty()) be.items.set(SLOT_INPUT, ItemStack.EMPTY);
                    changed = true;
                }
            } else {
                be.cookingTimer = 0;
            }
        } else if (be.cookingTimer > 0) {
            be.cookingTimer = Math.max(0, Math.min(be.cookingTimer - 2, be.cookingTotalTime));
        }

        if (wasLit != be.isLit()) {
            changed = true;
            if (state.hasProperty(BlockStateProperties.LIT)) {
                state = state.setValue(BlockStateProperties.LIT, be.isLit());
                level.setBlock(pos, state, 3);
            }
        }
        if (changed) setChanged(level, pos, state);
    }

    @Override protected void saveAdditional(CompoundTag tag, RegistryAccess registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("lit_time_remaining", litTimeRemaining);
        tag.putInt("lit_total_time", litTotalTime);
        tag.putInt("cooking_time_spent", cookingTimer);
        tag.putInt("cooking_total_time", cookingTotalTime);
    }

    @Override protected void loadAdditional(CompoundTag tag, RegistryAccess registries) {
        super.loadAdditional(tag, registries);
        litTimeRemaining = tag.getInt("lit_time_remaining").orElse(0);
        litTotalTime = tag.getInt("lit_total_time").orElse(0);
        cookingTimer = tag.getInt("cooking_time_spent").orElse(0);
        cookingTotalTime = tag.getInt("cooking_total_time").orElse(0);
    }

    @Override public CompoundTag getUpdateTag(RegistryAccess registries) { return saveWithoutMetadata(registries); }

    @Override public Packet<ClientGamePacketListener> getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
}
