/*
 * Estimates on the client how cached furnaces progress while their real contents aren't being
 * watched. tick walks every FurnaceCache entry. While the game is paused it only moves each clock
 * forward. A furnace whose block entity is gone gets a one-off 200-tick burst, and a loaded one
 * runs as many 50 ms ticks as have passed, capped at 100. simulateTick edits the ContainerCache
 * item list (input, fuel and output in slots 0–2) and the FurnaceState data array in place.
 */
package com.garnerio.tooltips;

import com.garnerio.data.ContainerCache;
import com.garnerio.data.FurnaceCache;
import com.garnerio.events.WorldTooltipRenderer;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class FurnacePredictor {

    public static void tick(Minecraft client) {
        if (client.level == null) return;

        long currentTime = System.currentTimeMillis();
        boolean isPaused = client.isPaused();

        for (Map.Entry<BlockPos, FurnaceCache.FurnaceState> entry : FurnaceCache.getAll().entrySet()) {
            BlockPos pos = entry.getKey();
            FurnaceCache.FurnaceState state = entry.getValue();

            // While paused, lastTickTime is pushed to now so that the pause isn't replayed as
            // elapsed ticks after resuming.
            if (isPaused) {
                state.lastTickTime = currentTime;
                continue;
            }

            if (!ContainerCache.has(pos)) continue;

            boolean isUnloaded = client.level.getBlockEntity(pos) == null;

            if (isUnloaded) {
                // The burst runs only on the change to unloaded. isUnloaded then stays true, so
                // later ticks just move the clock.
                if (!state.isUnloaded) {
                    state.isUnloaded = true;
                    NonNullList<ItemStack> items = ContainerCache.get(pos);
                    if (items != null && items.size() >= 3) {
                        // Symulujemy 10 sekund pracy (200 ticków) 
                        for (int i = 0; i < 200; i++) {
                            simulateTick(state, items);
                        }
                    }
                }
                state.lastTickTime = currentTime;
                continue;
            }

            state.isUnloaded = false; // Przeładowano

            NonNullList<ItemStack> items = ContainerCache.get(pos);
            // With fewer than three slots there is no input, fuel and output to simulate.
            if (items.size() < 3) continue;

            // Obsłuż opóźnienia od ostatniego ticka (dla widocznych furnace'ów)
            long elapsedMs = currentTime - state.lastTickTime;
            int ticksPassed = (int) (elapsedMs / 50L);
            if (ticksPassed <= 0) continue;

            // Only whole ticks are consumed. With 130 ms elapsed, ticksPassed is 2, lastTickTime
            // moves 100 ms and the remaining 30 ms count towards the next call.
            state.lastTickTime += ticksPassed * 50L;

            // Ogranicz do 5 sekund, żeby zapobiec zawieszeniu klienta
            int ticksToProcess = Math.min(ticksPassed, 100);

            for (int i = 0; i < ticksToProcess; i++) {
                simulateTick(state, items);
            }
        }
    }

    /**
     * data[0] is the remaining burn time, data[1] the burn time of the last fuel lit, data[2] the
     * cook progress and data[3] the ticks needed per item. Each call advances them by one game
     * tick.
     */
    private static void simulateTick(FurnaceCache.FurnaceState state, NonNullList<ItemStack> items) {
        ItemStack input = items.get(0);
        ItemStack fuel = items.get(1);
        ItemStack output = items.get(2);

        // Spal paliwo
        if (state.data[0] > 0) {
            state.data[0]--;
        }

        // Sprawdź czy można gotować 
        boolean canSmelt = false;
        ItemStack result = ItemStack.EMPTY;

        if (!input.isEmpty()) {
            if (!output.isEmpty()) {
                result = new ItemStack(output.getItem(), 1);
                // When the output slot already holds something, its item is taken as the product
                // and smelting goes on until that stack is full; the input's recipe isn't looked
                // up.
                canSmelt = output.getCount() < output.getMaxStackSize();
            } else {
                Item resultItem = getSmeltingResult(input.getItem());
                if (resultItem != null) {
                    result = new ItemStack(resultItem, 1);
                    canSmelt = true;
                } else if (state.data[2] > 0) {
                    canSmelt = true; // kontynuuj istniejący postęp nawet jeśli przedmiot wyjściowy się zmienił 
                }
            }
            
            if (canSmelt && (state.data[3] <= 0)) {
                // Cook time is set only when unset: 200 for FURNACE and 100 for any other type.
                state.data[3] = (state.type == WorldTooltipRenderer.ContainerType.FURNACE) ? 200 : 100;
            }
        }

        // Zapłon nowego paliwa
        if (canSmelt && state.data[0] <= 0 && !fuel.isEmpty()) {
            int fuelTicks = getFuelTime(fuel);
            if (fuelTicks > 0) {
                state.data[0] = fuelTicks;
                state.data[1] = fuelTicks;
                
                // A lava bucket leaves an empty bucket in the fuel slot instead of being shrunk.
                if (fuel.getItem() == Items.LAVA_BUCKET) {
                    items.set(1, new ItemStack(Items.BUCKET));
                } else {
                    fuel.shrink(1);
                }
            }
        }

        // Gotowanie
        if (state.data[0] > 0 && canSmelt) {
            state.data[2]++;
            
            // For example, with data[3] = 200, one item is produced on the 200th burning tick and
            // progress starts again at 0.
            if (state.data[2] >= state.data[3] && state.data[3] > 0) {
                // Przedmiot został wyprodukowany
                state.data[2] = 0;

                input.shrink(1);
                
                if (output.isEmpty() && !result.isEmpty()) {
                    items.set(2, result.copy());
                } else if (!output.isEmpty()) {
                    output.grow(1);
                }
            }
        } else if (!canSmelt) {
            // Progress resets only when nothing can be smelted. If something is smeltable but no
            // burn time is left, progress is kept.
            state.data[2] = 0;
        }
    }

    // Uproszczone reguły przetapiania
    private static Item getSmeltingResult(Item input) {
        // Any input not listed here returns null. simulateTick treats that as unsmeltable unless
        // progress is already under way.
        if (input == Items.IRON_ORE || input == Items.RAW_IRON || input == Items.DEEPSLATE_IRON_ORE) return Items.IRON_INGOT;
        if (input == Items.GOLD_ORE || input == Items.RAW_GOLD || input == Items.DEEPSLATE_GOLD_ORE) return Items.GOLD_INGOT;
        if (input == Items.COPPER_ORE || input == Items.RAW_COPPER || input == Items.DEEPSLATE_COPPER_ORE) return Items.COPPER_INGOT;
        if (input == Items.COBBLESTONE || input == Items.COBBLED_DEEPSLATE) return input == Items.COBBLESTONE ? Items.STONE : Items.DEEPSLATE;
        if (input == Items.SAND || input == Items.RED_SAND) return Items.GLASS;
        if (input == Items.NETHERRACK) return Items.NETHER_BRICK;
        if (input == Items.CLAY_BALL) return Items.BRICK;
        if (input == Items.CLAY) return Items.TERRACOTTA;
        if (input == Items.BEEF) return Items.COOKED_BEEF;
        if (input == Items.PORKCHOP) return Items.COOKED_PORKCHOP;
        if (input == Items.MUTTON) return Items.COOKED_MUTTON;
        if (input == Items.CHICKEN) return Items.COOKED_CHICKEN;
        if (input == Items.RABBIT) return Items.COOKED_RABBIT;
        if (input == Items.COD) return Items.COOKED_COD;
        if (input == Items.SALMON) return Items.COOKED_SALMON;
        if (input == Items.POTATO) return Items.BAKED_POTATO;
        if (input == Items.KELP) return Items.DRIED_KELP;
        // Any item whose registry path contains "log" or "wood" yields charcoal.
        if (BuiltInRegistries.ITEM.getKey(input).getPath().contains("log") || BuiltInRegistries.ITEM.getKey(input).getPath().contains("wood")) return Items.CHARCOAL;
        return null; 
    }

    // Wartości paliw
    private static int getFuelTime(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        Item item = stack.getItem();
        
        if (item == Items.COAL || item == Items.CHARCOAL) return 1600;
        if (item == Items.COAL_BLOCK) return 16000;
        if (item == Items.LAVA_BUCKET) return 20000;
        if (item == Items.BLAZE_ROD) return 2400;
        if (item == Items.DRIED_KELP_BLOCK) return 4000;
        if (item == Items.STICK) return 100;
        if (item == Items.BAMBOO) return 50;
        
        String pathName = BuiltInRegistries.ITEM.getKey(item).getPath();
        // Registry paths are matched by substring, and crimson and warped items are excluded from
        // both the wood rule and the slab rule. Because "door" also matches trapdoors, non-iron
        // trapdoors burn for 200.
        if ((pathName.contains("log") || pathName.contains("planks") || pathName.contains("wood") || pathName.contains("stripped")) 
            && !pathName.contains("crimson") && !pathName.contains("warped")) return 300;
        if (pathName.contains("boat")) return 1200;
        if (pathName.contains("door") && !pathName.contains("iron")) return 200;
        if (pathName.contains("sapling")) return 100;
        if (stack.is(ItemTags.WOODEN_SLABS) && !pathName.contains("crimson") && !pathName.contains("warped")) return 150;
        
        return 0; // Reszta nie jest paliwem
    }
}
