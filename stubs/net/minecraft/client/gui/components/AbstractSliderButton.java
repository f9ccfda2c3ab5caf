// Stand-in for the host (Minecraft): a slider whose value 0..1 follows the mouse.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public abstract class AbstractSliderButton extends AbstractWidget {
    private static final Identifier SLIDER = Identifier.withDefaultNamespace("widget/slider");
    private static final Identifier HANDLE = Identifier.withDefaultNamespace("widget/slider_handle");

    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(double mouseX, double mouseY) { setValue((mouseX - (x + 4)) / (double) (width - 8)); }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) { onClick(mouseX, mouseY); }

    private void setValue(double newValue) {
        double old = this.value;
        this.value = Math.max(0.0, Math.min(1.0, newValue));
        if (old != this.value) applyValue();
        updateMessage();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Always the same two sprites; the game switches to highlighted ones when hovered or
        // focused.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SLIDER, x, y, width, height);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HANDLE, x + (int) (value * (width - 8)), y, 8, height);
        extractMessage(graphics);
    }
}
