/*
 * Tests the client-side furnace predictor, which advances a furnace's cached items and progress
 * once the client no longer has the block entity. furnace() places a furnace, lets the server tick
 * it, then opens and closes it so that ContainerCache and FurnaceCache hold its state.
 * unloadAndTick removes the client's block entity and runs one client tick, after which the cached
 * items should show the fast-forwarded result. arrowColumns measures the world tooltip's progress
 * arrow in GUI units, using the drawn iron-ore icon to find the scale.
 */
package com.garnerio;

import static com.garnerio.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnerio.data.ContainerCache;
import com.garnerio.data.FurnaceCache;
import com.garnerio.mixin.AbstractFurnaceBlockEntityAccessor;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor.Element;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.junit.jupiter.api.Test;

class FurnacePredictorTest {
    private static final BlockPos POS = new BlockPos(0, 64, 3);

    /** Joins; the server can smelt and blast iron ore. */
    private static void join(boolean singleplayer) {
        TestGame.join(singleplayer);
        // Both recipe types are added so that the same ore smelts in a plain furnace and in a
        // blast furnace.
        addRecipe(AbstractFurnaceBlockEntity.SMELTING, Items.IRON_ORE, Items.IRON_INGOT);
        addRecipe(AbstractFurnaceBlockEntity.BLASTING, Items.IRON_ORE, Items.IRON_INGOT);
    }

    /** A furnace with this input and fuel that the server ticks, and the player then opens and closes. */
    private static AbstractFurnaceBlockEntity furnace(BlockPos pos, Block block, Item input, Item fuel, int serverTicks) {
        AbstractFurnaceBlockEntity furnace = place(pos, block.defaultBlockState());
        if (input != null) furnace.setItem(0, new ItemStack(input, 3));
        // A lava bucket goes in singly and any other fuel as two, so after one coal is lit the
        // fuel slot still holds one.
        furnace.setItem(1, new ItemStack(fuel, fuel == Items.LAVA_BUCKET ? 1 : 2));
        for (int i = 0; i < serverTicks; i++) server.tickServer();
        // Opening after the server ticks captures the furnace at that moment; closing right away
        // leaves no screen open for the following steps.
        open(pos, furnace);
        close();
        return furnace;
    }

    /** The client's copy of the furnace is gone (its chunk unloaded); one client tick follows. */
    private static NonNullList<ItemStack> unloadAndTick(BlockPos pos) {
        // Once the block entity is removed, the caches are the only source of furnace state, and
        // the client tick is when the predictor runs.
        MC.level.removeBlockEntity(pos);
        MC.tick();
        return ContainerCache.get(pos);
    }

    /** Columns of the furnace tooltip's progress arrow (its 3-pixel-high white shaft, one short of the fill). */
    private static int arrowColumns(List<Element> drawn) {
        Element ore = drawn.stream().filter(e -> "minecraft:iron_ore".equals(e.id())).findFirst().orElseThrow();
        // The iron-ore icon is 16 GUI units wide, so its drawn width divided by 16 gives the
        // drawing scale; a 32-wide icon gives a scale of 2.
        float scale = (ore.x2() - ore.x()) / 16;
        // Only a white fill exactly 3 units tall counts as the shaft. Its width in units plus one
        // is the column count, and 0 is returned when no shaft is drawn.
        return drawn.stream().filter(e -> e.kind().equals("fill") && e.color() == 0xFFFFFFFF && Math.abs(e.y2() - e.y() - 3 * scale) < 0.01)
                .mapToInt(e -> Math.round((e.x2() - e.x()) / scale) + 1).findFirst().orElse(0);
    }

    @Test
    void aCachedLitFurnaceTurnsIronOreIntoAnIngotOver200Ticks() {
        join(false);
        furnace(POS, Blocks.FURNACE, Items.IRON_ORE, Items.COAL, 100);
        press("key.keyboard.left.alt");
        // 100 of 200 ticks done gives 100 / 200 * 24 = 12 columns, the same formula that is
        // checked at the end of predictorRules.
        assertEquals(12, arrowColumns(frames(true, 1)), "HUD: 100 of 200 from FurnaceCache (the client's copy knows nothing)");

        NonNullList<ItemStack> items = unloadAndTick(POS);
        // The input drops from 3 to 2 and output slot 2 holds exactly one ingot, so the half-done
        // cook was finished once and no further item was smelted.
        assertEquals(2, items.get(0).getCount());
        assertEquals(Items.IRON_INGOT, items.get(2).getItem());
        assertEquals(1, items.get(2).getCount());
        // Two coals were put in and one was taken to light the furnace, so one must remain.
        assertEquals(1, items.get(1).getCount(), "no new coal while the first burns");
    }

    @Test
    void predictorRules() {
        join(false);
        BlockPos blast = POS.relative(Direction.EAST), idle = POS.relative(Direction.WEST), lava = POS.relative(Direction.UP);
        furnace(blast, Blocks.BLAST_FURNACE, Items.IRON_ORE, Items.COAL, 1);
        furnace(idle, Blocks.FURNACE, null, Items.COAL, 0);
        furnace(lava, Blocks.FURNACE, Items.IRON_ORE, Items.LAVA_BUCKET, 0);
        // The lava furnace got no server ticks, so its cached lit time data[0] is 0.
        assertEquals(0, FurnaceCache.get(lava).data[0], "not lit when opened");
        assertEquals(2, unloadAndTick(blast).get(2).getCount(), "100 ticks an item in a blast furnace");
        // The idle furnace has no input, so both of its coals stay in slot 1.
        assertEquals(2, unloadAndTick(idle).get(1).getCount(), "no fuel is lit with nothing to smelt");
        assertTrue(unloadAndTick(lava).get(1).is(Items.BUCKET), "lava leaves its bucket");
        // A second client tick must not advance the blast furnace again, so its output stays at 2.
        MC.tick();
        assertEquals(2, ContainerCache.get(blast).get(2).getCount(), "fast-forwarded only once");

        // Singleplayer: a paused game does not advance a loaded furnace; an unpaused one does.
        join(true);
        furnace(POS, Blocks.FURNACE, Items.IRON_ORE, Items.COAL, 1);
        // The test keeps this array and reads data[2] later, so the checks rely on the predictor
        // updating the same array in place.
        int[] data = FurnaceCache.get(POS).data;
        int progress = data[2];
        // A screen titled "Game Menu" is open for 200 ms and one tick, and the progress must not
        // move. After it closes and another 200 ms pass, progress must gain at least 3; at 50 ms
        // per tick that is about 4 ticks.
        MC.setScreen(new Screen(Component.literal("Game Menu")) { });
        sleep(200);
        MC.tick();
        MC.setScreen(null);
        MC.tick();
        assertEquals(progress, data[2], "paused");
        sleep(200);
        MC.tick();
        assertTrue(data[2] >= progress + 3, "running");

        // Without a FurnaceCache entry the HUD shows the progress the server pushed to the client's block entity.
        join(true);
        // The furnace is never opened here, so FurnaceCache has no entry for POS.
        AbstractFurnaceBlockEntity furnace = place(POS, Blocks.FURNACE.defaultBlockState());
        furnace.setItem(0, new ItemStack(Items.IRON_ORE));
        furnace.setItem(1, new ItemStack(Items.COAL));
        for (int i = 0; i < 100; i++) server.tickServer();
        press("key.keyboard.left.alt");
        int shown = ((AbstractFurnaceBlockEntityAccessor) MC.level.getBlockEntity(POS)).getDataAccess().get(2);
        // The expected width applies the same 24-column formula to the progress value in the
        // client block entity's data index 2.
        assertEquals((int) (shown / 200f * 24), arrowColumns(frames(true, 1)));
    }
}
