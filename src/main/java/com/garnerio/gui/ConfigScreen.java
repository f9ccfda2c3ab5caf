/*
 * Builds a settings screen whose controls each change one value in Garnerio.CONFIG and save it at
 * once. Two buttons cycle enum modes, a slider sets a distance from 1 to 128, one button toggles
 * redstone tooltips, and another opens the keybind screen. Each control rewrites its own label
 * after a change instead of rebuilding the screen. Done or closing shows the screen passed in
 * again.
 */
package com.garnerio.gui;

import com.garnerio.Garnerio;
import com.garnerio.config.GarnerioConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigScreen extends Screen {
    private final Screen parent;

    public ConfigScreen(Screen parent) {
        super(Component.literal("Garnerio Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Old widgets are removed first, so a repeat call to init replaces the layout instead of
        // stacking duplicates.
        this.clearWidgets();
        int w = 150;
        int h = 20;
        int centerX = this.width / 2;
        // Two 150-wide columns with a 10-pixel gap, centred; for a width of 400, centerX is 200,
        // leftCol 45 and rightCol 205.
        int leftCol = centerX - w - 5;
        int rightCol = centerX + 5;
        int startY = 55;

        addRenderableWidget(Button.builder(Component.literal("World Tooltips: " + Garnerio.CONFIG.worldShulkerTooltipMode.get().getName().getString()), button -> {
            GarnerioConfig.WorldDisplayMode current = Garnerio.CONFIG.worldShulkerTooltipMode.get();
            GarnerioConfig.WorldDisplayMode[] values = GarnerioConfig.WorldDisplayMode.values();
            // Next constant in declaration order; the modulo wraps the last back to the first.
            GarnerioConfig.WorldDisplayMode next = values[(current.ordinal() + 1) % values.length];
            Garnerio.CONFIG.worldShulkerTooltipMode.set(next).save();
            button.setMessage(Component.literal("World Tooltips: " + next.getName().getString()));
        }).bounds(leftCol, startY, w, h).build());

        addRenderableWidget(Button.builder(Component.literal("Tooltips Mode: " + Garnerio.CONFIG.tooltipsMode.get().getName().getString()), button -> {
            GarnerioConfig.TooltipsMode current = Garnerio.CONFIG.tooltipsMode.get();
            GarnerioConfig.TooltipsMode[] values = GarnerioConfig.TooltipsMode.values();
            GarnerioConfig.TooltipsMode next = values[(current.ordinal() + 1) % values.length];
            Garnerio.CONFIG.tooltipsMode.set(next).save();
            button.setMessage(Component.literal("Tooltips Mode: " + next.getName().getString()));
        }).bounds(rightCol, startY, w, h).build());

        addRenderableWidget(new AbstractSliderButton(leftCol, startY + 25, w, h,
                Component.literal("World Distance: " + Garnerio.CONFIG.worldDisplayDistance.get()),
                (Garnerio.CONFIG.worldDisplayDistance.get() - 1.0) / (128.0 - 1.0)) {
            @Override
            protected void updateMessage() {
                // Inverse of the starting fraction: 0.496 gives 1 + round(63.0) = 64, so the label
                // and applyValue agree on a whole number from 1 to 128.
                int distance = (int) (1 + Math.round(this.value * (128.0 - 1.0)));
                this.setMessage(Component.literal("World Distance: " + distance));
            }
            @Override
            protected void applyValue() {
                int distance = (int) (1 + Math.round(this.value * (128.0 - 1.0)));
                Garnerio.CONFIG.worldDisplayDistance.set(distance).save();
            }
        });

        addRenderableWidget(Button.builder(Component.literal("Redstone tooltips: " + (Garnerio.CONFIG.showRedstoneComponents.get() ? "ON" : "OFF")), button -> {
            boolean next = !Garnerio.CONFIG.showRedstoneComponents.get();
            Garnerio.CONFIG.showRedstoneComponents.set(next).save();
            button.setMessage(Component.literal("Redstone tooltips: " + (next ? "ON" : "OFF")));
        }).bounds(leftCol, startY + 50, w, h).build());

        addRenderableWidget(Button.builder(Component.literal("Keybinds..."), button -> {
            // Passing this screen as parent makes the keybind screen's Back return here.
            Minecraft.getInstance().setScreenAndShow(new KeybindsScreen(this));
        }).bounds(rightCol, startY + 25, w, h).build());

        addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose())
                .bounds(centerX - 100, this.height - 30, 200, h).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        // Background goes first, widgets from super next and the title last, so nothing covers the
        // centred title at y 20.
        extractMenuBackground(graphics);
        super.extractRenderState(graphics, mouseX, mouseY, a);
        int titleWidth = font.width(title);
        graphics.text(font, title, (this.width / 2) - (titleWidth / 2), 20, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreenAndShow(parent);
    }
}
