// Stand-in for the host (Minecraft): a key press or release (key = SDL scancode).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
