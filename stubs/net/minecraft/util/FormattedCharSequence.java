// Stand-in for the host (Minecraft): styled text ready for drawing (the mod only stores it).
package net.minecraft.util;

/**
 * Lacks the game's accept(FormattedCharSink) method.
 */
public interface FormattedCharSequence {
}
