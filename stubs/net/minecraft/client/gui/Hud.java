// Stand-in for the host (Minecraft): the in-game HUD, drawn once per frame.
package net.minecraft.client.gui;

import net.minecraft.client.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class Hud {
    private final Minecraft minecraft;
    private Component overlayMessage;
    private int overlayMessageTime;

    public Hud(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Shows the message above the hotbar for 60 ticks. */
    public void setOverlayMessage(Component message, boolean animateColor) {
        // animateColor is ignored; the game uses it to cycle the message's colour.
        this.overlayMessage = message;
        this.overlayMessageTime = 60;
    }

    public void tick() {
        if (overlayMessageTime > 0 && --overlayMessageTime == 0) overlayMessage = null;
    }

    /** The host's per-frame HUD call. */
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (minecraft.player == null) return;
        Font font = minecraft.font;
        int width = minecraft.getWindow().getGuiScaledWidth();
        int height = minecraft.getWindow().getGuiScaledHeight();
        // Only the nine hotbar stacks and the overlay message are drawn here.
        for (int i = 0; i < 9; i++) {
            ItemStack stack = minecraft.player.getInventory().getItem(i);
            int x = width / 2 - 90 + i * 20 + 2;
            int y = height - 19;
            graphics.item(stack, x, y, i + 1);
            graphics.itemDecorations(font, stack, x, y);
        }
        if (overlayMessage != null) {
            graphics.text(font, overlayMessage, (width - font.width(overlayMessage)) / 2, height - 68, 0xFFFFFFFF);
        }
    }
}
