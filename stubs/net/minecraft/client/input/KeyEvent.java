// Stand-in for the host (Minecraft): a key press or release (key = SDL scancode, e.g. 41 = Escape).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
