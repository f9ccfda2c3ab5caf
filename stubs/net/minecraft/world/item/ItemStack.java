// Stand-in for the host (Minecraft): a count of an item with its data components.
package net.minecraft.world.item;

import com.mojang.serialization.*;

import java.util.*;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack implements DataComponentHolder {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** {id, count, components: {type id: value}}; the empty stack is an empty map. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            Map<String, T> map = new LinkedHashMap<>();
            if (stack.isEmpty()) return DataResult.success(ops.createMap(map));
            map.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
            map.put("count", ops.createInt(stack.getCount()));
            // Encodes every component the stack holds, while Minecraft writes only the changes
            // against the item's defaults and marks removed ones.
            Map<String, T> components = new LinkedHashMap<>();
            for (DataComponentType<?> type : stack.components.keySet()) {
                DataResult<T> value = encodeComponent(ops, type, stack);
                if (!value.isSuccess()) return DataResult.error(() -> "Cannot encode " + type + ": " + value.errorMessage().orElse(""));
                components.put(type.toString(), value.getOrThrow());
            }
            if (!components.isEmpty()) map.put("components", ops.createMap(components));
            return DataResult.success(ops.createMap(map));
        }

        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                if (!map.containsKey("id")) return DataResult.success(EMPTY);
                DataResult<String> idText = ops.getStringValue(map.get("id"));
                if (!idText.isSuccess()) return DataResult.error(() -> "Item id is not a string");
                Identifier id = Identifier.parse(idText.getOrThrow());
                Object registersItems = Items.AIR;
                Item item = BuiltInRegistries.ITEM.getOptional(id).orElse(null);
                if (item == null) return DataResult.error(() -> "Unknown item " + id);
                // A missing or non-numeric count gives 1 and any number is accepted, so 0 or less
                // ends as EMPTY, whereas Minecraft requires a count from 1 to 99.
                int count = map.containsKey("count") ? ops.getNumberValue(map.get("count")).map(Number::intValue).result().orElse(1) : 1;
                ItemStack stack = new ItemStack(item, count);
                if (map.containsKey("components")) {
                    DataResult<Map<String, T>> components = ops.getMap(map.get("components"));
                    if (!components.isSuccess()) return DataResult.error(() -> "Components are not a map");
                    Object registersComponents = DataComponents.CONTAINER;
                    for (Map.Entry<String, T> e : components.getOrThrow().entrySet()) {
                        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(e.getKey()));
                        if (type == null) return DataResult.error(() -> "Unknown component " + e.getKey());
                        DataResult<?> value = parseComponent(ops, type, e.getValue(), stack);
                        if (!value.isSuccess()) return DataResult.error(() -> "Bad component " + e.getKey());
                    }
                }
                return DataResult.success(stack.isEmpty() ? EMPTY : stack);
            });
        }
    };

    /** The stack as its OPTIONAL_CODEC NBT tag. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> buf.writeNbt(OPTIONAL_CODEC.encodeStart(buf.registryAccess().createSerializationContext(NbtOps.INSTANCE), stack).getOrThrow()),
            buf -> OPTIONAL_CODEC.parse(buf.registryAccess().createSerializationContext(NbtOps.INSTANCE), buf.readNbt()).getOrThrow());

    private final Item item;
    private int count;
    private final DataComponentMap components;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this(item, count, new DataComponentMap()); }

    private ItemStack(Item item, int count, DataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    private static <V, T> DataResult<T> encodeComponent(DynamicOps<T> ops, DataComponentType<V> type, ItemStack stack) {
        return type.codec().encodeStart(ops, stack.components.get(type));
    }

    private static <V, T> DataResult<V> parseComponent(DynamicOps<T> ops, DataComponentType<V> type, T input, ItemStack stack) {
        DataResult<V> value = type.codec().parse(ops, input);
        value.result().ifPresent(v -> stack.set(type, v));
        return value;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { grow(-amount); }

    /**
     * Reads only the item's default and ignores any max-stack-size component, which Minecraft's
     * stack consults first.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(TagKey<Item> tag) { return tag.contains(getItem()); }

    public boolean isEnchanted() {
        ItemEnchantments enchantments = get(DataComponents.ENCHANTMENTS);
        return enchantments != null && !enchantments.isEmpty();
    }

    public DataComponentMap getComponents() { return components; }

    public <T> T set(DataComponentType<T> type, T value) { return components.set(type, value); }

    public <T> T remove(DataComponentType<? extends T> type) { return components.remove(type); }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy()); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!isSameItem(a, b)) return false;
        return (a.isEmpty() && b.isEmpty()) || a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public Component getHoverName() {
        Component customName = get(DataComponents.CUSTOM_NAME);
        if (customName != null) return customName;
        return getItem().getName(this);
    }

    /** The name, the item's own lines, (stored) enchantments, lore, and the id when advanced. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        // Unlike Minecraft, the name takes no rarity colour, and no attribute-modifier lines or
        // advanced durability line are added.
        List<Component> lines = new ArrayList<>();
        Component name = getHoverName();
        lines.add(has(DataComponents.CUSTOM_NAME) ? Component.empty().append(name).withStyle(ChatFormatting.ITALIC) : name);
        getItem().appendHoverText(this, context, lines::add, flag);
        ItemEnchantments stored = get(DataComponents.STORED_ENCHANTMENTS);
        if (stored != null) stored.addToTooltip(lines::add);
        ItemEnchantments enchantments = get(DataComponents.ENCHANTMENTS);
        if (enchantments != null) enchantments.addToTooltip(lines::add);
        ItemLore lore = get(DataComponents.LORE);
        if (lore != null) lore.addToTooltip(lines::add);
        if (flag.isAdvanced()) {
            lines.add(Component.literal(BuiltInRegistries.ITEM.getKey(getItem()).toString()).withStyle(ChatFormatting.DARK_GRAY));
        }
        return lines;
    }

    public Optional<TooltipComponent> getTooltipImage() { return getItem().getTooltipImage(this); }

    public String toString() { return getCount() + " " + getItem(); }
}
