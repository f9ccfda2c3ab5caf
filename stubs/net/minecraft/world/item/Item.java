// Stand-in for the host (Minecraft): an item kind: stack size, name, tooltip hooks.
package net.minecraft.world.item;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.*;

public class Item {
    private final int maxStackSize;

    public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

    public void appendHoverText(ItemStack stack, TooltipContext context, Consumer<Component> tooltip, TooltipFlag flag) {
    }

    /** The data for an image in the tooltip; plain items have none. */
    public Optional<TooltipComponent> getTooltipImage(ItemStack stack) { return Optional.empty(); }

    public String toString() { return BuiltInRegistries.ITEM.getKey(this).toString(); }

    public static class Properties {
        private int maxStackSize = 64;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }

    /** What tooltips may look up: here, the saved data of maps in the level. */
    public interface TooltipContext {
        TooltipContext EMPTY = id -> null;

        MapItemSavedData mapData(MapId id);

        static TooltipContext of(Level level) { return level == null ? EMPTY : id -> MapItem.getSavedData(id, level); }
    }
}
