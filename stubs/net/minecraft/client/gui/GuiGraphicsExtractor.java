// Stand-in for the host (Minecraft): the GUI renderer, recording what is drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.cursor.CursorType;

import java.util.*;

import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.state.MapRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.*;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Nothing is rendered here: every call only appends an Element to the list, with its corners
 * passed through the current pose, while the game's class draws.
 */
public class GuiGraphicsExtractor {
    /**
     * One drawn thing. x/y and x2/y2 are its corners on screen (after the pose); text is the
     * string drawn (or a tooltip's lines joined by newlines), id the item/sprite/texture id.
     */
    public record Element(String kind, float x, float y, float x2, float y2, String text, String id, int count, int color) {
    }

    private record DeferredTooltip(Font font, List<Component> lines, ClientTooltipComponent image, int x, int y) {
    }

    private final Matrix3x2fStack pose = new Matrix3x2fStack(32);
    private final List<Element> elements = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private DeferredTooltip deferredTooltip;
    private CursorType requestedCursor = CursorType.DEFAULT;

    public Matrix3x2fStack pose() { return pose; }

    /** Everything drawn so far, in order. */
    public List<Element> elements() { return Collections.unmodifiableList(elements); }

    /** The cursor shape last requested this frame. */
    public CursorType requestedCursor() { return requestedCursor; }

    private void add(String kind, float x1, float y1, float x2, float y2, String text, String id, int count, int color) {
        Vector2f a = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f b = pose.transformPosition(x2, y2, new Vector2f());
        elements.add(new Element(kind, a.x, a.y, b.x, b.y, text, id, count, color));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        add("fill", Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), null, null, 0, color);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        add("text", x, y, x + font.width(string), y + font.lineHeight, string, null, 0, color);
    }

    public void item(ItemStack stack, int x, int y, int seed) {
        if (stack.isEmpty()) return;
        add("item", x, y, x + 16, y + 16, null, BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), stack.getCount(), 0xFFFFFFFF);
    }

    /** The stack's count in the slot's corner, when it is not 1. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) { itemDecorations(font, stack, x, y, null); }

    public void itemDecorations(Font font, ItemStack stack, int x, int y, String countText) {
        if (stack.isEmpty()) return;
        // Only the count label is recorded; the game's item decorations also draw the damage bar
        // and the cooldown overlay.
        String label = countText != null ? countText : stack.getCount() != 1 ? String.valueOf(stack.getCount()) : null;
        if (label == null) return;
        int width = font.width(label);
        add("decorations", x + 17 - width, y + 9, x + 17, y + 9 + font.lineHeight, label,
                BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), stack.getCount(), 0xFFFFFFFF);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        blitSprite(pipeline, sprite, x, y, width, height, 0xFFFFFFFF);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
        add("sprite", x, y, x + width, y + height, null, sprite.toString(), 0, color);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        add("blit", x, y, x + width, y + height, null, texture.toString(), 0, 0xFFFFFFFF);
    }

    /** A map drawn at 128x128 (before the pose); text holds the number of coloured pixels. */
    public void map(MapRenderState state) {
        int painted = 0;
        if (state.colors != null) {
            for (byte b : state.colors) if (b != 0) painted++;
        }
        add("map", 0, 0, 128, 128, String.valueOf(painted), state.texture == null ? null : state.texture.toString(), 0, 0xFFFFFFFF);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        // Rectangles are stacked exactly as given; the game's scissor stack clips each new
        // rectangle to the one below it.
        scissors.push(new int[]{x1, y1, x2, y2});
        add("scissor", x1, y1, x2, y2, null, null, scissors.size(), 0);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        int[] r = scissors.pop();
        add("scissor_end", r[0], r[1], r[2], r[3], null, null, scissors.size(), 0);
    }

    public void requestCursor(CursorType cursor) { this.requestedCursor = cursor; }

    /** Queues the stack's tooltip (lines, then the image after the first line) to be drawn at the end of the frame. */
    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        Minecraft minecraft = Minecraft.getInstance();
        List<Component> lines = stack.getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player, TooltipFlag.NORMAL);
        Optional<TooltipComponent> image = stack.getTooltipImage();
        ClientTooltipComponent component = image.map(data -> TooltipComponentCallback.EVENT.invoker().getComponent(data)).orElse(null);
        this.deferredTooltip = new DeferredTooltip(font, List.copyOf(lines), component, x, y);
    }

    /** Draws the queued tooltip, if any, next to its position, and clears it. */
    public void extractDeferredElements(int mouseX, int mouseY, float partialTick) {
        DeferredTooltip tooltip = this.deferredTooltip;
        this.deferredTooltip = null;
        if (tooltip == null) return;
        Font font = tooltip.font();
        // The tooltip is placed 12 right and 12 up from its position with no clamping, while the
        // game's positioner moves it back inside the screen when it would overflow.
        int x = tooltip.x() + 12;
        int y = tooltip.y() - 12;
        int width = 0;
        int height = 0;
        for (Component line : tooltip.lines()) width = Math.max(width, font.width(line));
        height += tooltip.lines().size() * 10;
        if (tooltip.image() != null) {
            width = Math.max(width, tooltip.image().getWidth(font));
            height += tooltip.image().getHeight(font);
        }
        StringBuilder joined = new StringBuilder();
        for (Component line : tooltip.lines()) {
            if (joined.length() > 0) joined.append('\n');
            joined.append(line.getString());
        }
        add("tooltip", x, y, x + width, y + height, joined.toString(),
                tooltip.image() == null ? null : tooltip.image().getClass().getName(), tooltip.lines().size(), 0xF0100010);
        int lineY = y;
        for (int i = 0; i < tooltip.lines().size(); i++) {
            text(font, tooltip.lines().get(i), x, lineY, 0xFFFFFFFF);
            lineY += 10;
            if (i == 0 && tooltip.image() != null) {
                int h = tooltip.image().getHeight(font);
                tooltip.image().extractImage(font, x, lineY, tooltip.image().getWidth(font), h, this);
                lineY += h;
            }
        }
        if (tooltip.lines().isEmpty() && tooltip.image() != null) {
            tooltip.image().extractImage(font, x, lineY, tooltip.image().getWidth(font), tooltip.image().getHeight(font), this);
        }
    }
}
