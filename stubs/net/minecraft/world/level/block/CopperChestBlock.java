// Stand-in for the host (Minecraft): a copper chest block at one weathering stage.
package net.minecraft.world.level.block;

public class CopperChestBlock extends ChestBlock {
    private final String weatherState;

    /** weatherState: unaffected, exposed, weathered or oxidized. */
    public CopperChestBlock(String weatherState) { this.weatherState = weatherState; }

    public String getState() { return weatherState; }
}
