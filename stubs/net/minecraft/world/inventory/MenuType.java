// Stand-in for the host (Minecraft): a kind of menu, built by the client from its id.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

/**
 * Pairs a name with the constructor that builds each menu kind; only fourteen kinds exist here,
 * whereas Minecraft also has anvil, beacon, crafting, enchantment, grindstone and other menus.
 */
public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x1 = new MenuType<>("generic_9x1", ChestMenu::oneRow);
    public static final MenuType<ChestMenu> GENERIC_9x2 = new MenuType<>("generic_9x2", ChestMenu::twoRows);
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>("generic_9x3", ChestMenu::threeRows);
    public static final MenuType<ChestMenu> GENERIC_9x4 = new MenuType<>("generic_9x4", ChestMenu::fourRows);
    public static final MenuType<ChestMenu> GENERIC_9x5 = new MenuType<>("generic_9x5", ChestMenu::fiveRows);
    public static final MenuType<ChestMenu> GENERIC_9x6 = new MenuType<>("generic_9x6", ChestMenu::sixRows);
    public static final MenuType<DispenserMenu> GENERIC_3x3 = new MenuType<>("generic_3x3", DispenserMenu::new);
    public static final MenuType<CrafterMenu> CRAFTER_3x3 = new MenuType<>("crafter_3x3", CrafterMenu::new);
    public static final MenuType<HopperMenu> HOPPER = new MenuType<>("hopper", HopperMenu::new);
    public static final MenuType<ShulkerBoxMenu> SHULKER_BOX = new MenuType<>("shulker_box", ShulkerBoxMenu::new);
    public static final MenuType<BrewingStandMenu> BREWING_STAND = new MenuType<>("brewing_stand", BrewingStandMenu::new);
    public static final MenuType<FurnaceMenu> FURNACE = new MenuType<>("furnace", FurnaceMenu::new);
    public static final MenuType<SmokerMenu> SMOKER = new MenuType<>("smoker", SmokerMenu::new);
    public static final MenuType<BlastFurnaceMenu> BLAST_FURNACE = new MenuType<>("blast_furnace", BlastFurnaceMenu::new);

    private final String name;
    private final MenuSupplier<T> constructor;

    public MenuType(String name, MenuSupplier<T> constructor) {
        this.name = name;
        this.constructor = constructor;
    }

    public T create(int containerId, Inventory inventory) { return constructor.create(containerId, inventory); }

    @Override public String toString() { return "minecraft:" + name; }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
