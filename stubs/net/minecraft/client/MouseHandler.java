// Stand-in for the host (Minecraft): mouse position in window pixels and whether it is grabbed.
package net.minecraft.client;

public class MouseHandler {
    private double xpos;
    private double ypos;
    private boolean mouseGrabbed;

    public boolean isMouseGrabbed() { return mouseGrabbed; }
    /**
     * Flag only; the game also sets the window cursor mode.
     */
    public void grabMouse() { mouseGrabbed = true; }
    public void releaseMouse() { mouseGrabbed = false; }

    public double xpos() { return xpos; }
    public double ypos() { return ypos; }

    /** Host input: the pointer moved to this window position. */
    public void setPosition(double x, double y) {
        this.xpos = x;
        this.ypos = y;
    }
}
