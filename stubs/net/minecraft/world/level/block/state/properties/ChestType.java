// Stand-in for the host (Minecraft): which half of a chest a chest block is.
package net.minecraft.world.level.block.state.properties;

public enum ChestType {
    SINGLE("single"), LEFT("left"), RIGHT("right");

    private final String name;

    ChestType(String name) { this.name = name; }

    public String getSerializedName() { return name; }

    public ChestType getOpposite() { return this == LEFT ? RIGHT : this == RIGHT ? LEFT : SINGLE; }
}
