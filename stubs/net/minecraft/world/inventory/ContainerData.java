// Stand-in for the host (Minecraft): a small array of ints a menu syncs (furnace times, crafter slots).
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
