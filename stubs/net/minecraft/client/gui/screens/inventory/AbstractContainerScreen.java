// Stand-in for the host (Minecraft): a screen showing a menu's slots and their tooltips.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.platform.cursor.CursorType;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;
    }

    /** The slot whose 16x16 square (at leftPos/topPos + slot position) holds the point, or null. */
    protected Slot getHoveredSlot(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) {
            int sx = leftPos + slot.x;
            int sy = topPos + slot.y;
            if (mouseX >= sx - 1 && mouseX < sx + 17 && mouseY >= sy - 1 && mouseY < sy + 17) return slot;
        }
        return null;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.text(font, title, leftPos + 8, topPos + 6, 0xFF404040);
        this.hoveredSlot = getHoveredSlot(mouseX, mouseY);
        for (Slot slot : menu.slots) {
            int sx = leftPos + slot.x;
            int sy = topPos + slot.y;
            graphics.item(slot.getItem(), sx, sy, slot.index);
            graphics.itemDecorations(font, slot.getItem(), sx, sy);
            if (slot == hoveredSlot) graphics.fill(sx, sy, sx + 16, sy + 16, 0x80FFFFFF);
        }
        if (hoveredSlot != null && hoveredSlot.hasItem()) graphics.requestCursor(CursorType.POINTING_HAND);
        extractTooltip(graphics, mouseX, mouseY);
    }

    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.hasItem()) {
            graphics.setTooltipForNextFrame(font, hoveredSlot.getItem(), mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Every click on a slot goes out as a plain pickup with the raw button number, where
        // Minecraft also makes shift-click quick moves, drops outside the window and other click
        // kinds.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        Slot slot = getHoveredSlot(mouseX, mouseY);
        if (slot == null || minecraft.gameMode == null) return false;
        minecraft.gameMode.handleContainerInput(menu.containerId, slot.index, button, ContainerInput.PICKUP, minecraft.player);
        return true;
    }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
        super.onClose();
    }
}
