/*
 * Keeps client-side copies of what containers hold, so they can be shown later without opening
 * them, by hooking the client packet listener's handlers for open-screen, container content, slot,
 * data and block-entity packets. The two open-screen hooks decide whether the incoming menu is
 * chained onto another menu (a "dummy"), and they store that decision in static DataStore flags
 * that the later handlers read. Content packets rebuild the cached item list for the last clicked
 * block (ContainerCache) or entity (EntityContainerCache), and slot packets patch single entries
 * of those lists. Data packets record furnace progress and crafter slot states, and block-entity
 * packets parse item NBT into both an item cache and a serialized-tag cache. All shared state is
 * static, so the handlers depend on the open-screen hooks having run before the content and slot
 * packets for the same menu.
 */
package com.garnerio.mixin;

import com.garnerio.data.ContainerCache;
import com.garnerio.data.CrafterCache;
import com.garnerio.data.DataStore;
import com.garnerio.data.EntityContainerCache;
import com.garnerio.data.FurnaceCache;
import com.garnerio.events.WorldTooltipRenderer;
import com.garnerio.utils.EnderChestUtils;
import com.garnerio.utils.ScreenHelper;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.CommonListenerCookie;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.BlastFurnaceMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.HorseInventoryMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.SmokerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;
import net.minecraft.world.level.block.entity.CrafterBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Extending ClientCommonPacketListenerImpl lets the injected methods read the inherited minecraft
 * field directly.
 */
@Mixin(ClientPacketListener.class)
public abstract class ClientPlayNetworkHandlerMixin extends ClientCommonPacketListenerImpl {

    /**
     * Present only so the class compiles against the superclass constructor; mixin classes are
     * merged into the target and not constructed themselves.
     */
    protected ClientPlayNetworkHandlerMixin(Minecraft client, Connection connection, CommonListenerCookie connectionState) {
        super(client, connection, connectionState);
    }

    /**
     * HEAD runs before vanilla replaces the menu, so containerMenu still holds whatever was open
     * before this packet.
     */
    @Inject(method = "handleOpenScreen", at = @At("HEAD"))
    private void onHandleOpenScreen(ClientboundOpenScreenPacket packet, CallbackInfo ci) {
        // If the player sits on the last clicked entity, that entity stays the target even after
        // the time limit below.
        boolean ridingTarget = false;
        if (minecraft.player != null && minecraft.player.getVehicle() != null) {
            if (minecraft.player.getVehicle().getUUID().equals(DataStore.lastClickedEntityUUID))
                ridingTarget = true;
        }

        boolean menuOpen = minecraft.player != null && minecraft.player.containerMenu != null && minecraft.player.containerMenu.containerId != InventoryMenu.CONTAINER_ID;
        // The click target is cleared only when nothing links the new screen to it: the player is
        // not riding it, no non-inventory menu is open, and the click is older than 1500 ms.
        // Example: click at t=0 and packet at t=2000 clears it, while a packet at t=1000 keeps it.
        if (!ridingTarget && !menuOpen && (System.currentTimeMillis() - DataStore.lastClickedTime > 1500)) {
            DataStore.lastClickedBlock = null;
            DataStore.lastClickedEntityUUID = null;
            DataStore.lastClickedEntityId = null;
        }

        // A menu is treated as a dummy if another non-inventory menu is still open, or if it
        // arrives within 3000 ms of a container closing that came after the last click. Example:
        // click at t=9000, close at t=10000 and packet at t=11000 gives a dummy.
        if (minecraft.player != null && minecraft.player.containerMenu != null && minecraft.player.containerMenu.containerId != InventoryMenu.CONTAINER_ID) {
            DataStore.nextMenuIsDummy = true;
        } else if (System.currentTimeMillis() - DataStore.lastContainerCloseTime < 3000 && DataStore.lastContainerCloseTime > DataStore.lastClickedTime) {
            DataStore.nextMenuIsDummy = true;
        } else {
            DataStore.nextMenuIsDummy = false;
        }
    }

    /**
     * TAIL runs after vanilla has built the new menu. chainedMenuOpen is consumed by the first
     * matching content, slot or data packet, while isCurrentMenuDummy stays set until the next
     * open-screen packet.
     */
    @Inject(method = "handleOpenScreen", at = @At("TAIL"))
    private void onHandleOpenScreenTail(ClientboundOpenScreenPacket packet, CallbackInfo ci) {
        if (DataStore.nextMenuIsDummy) {
            DataStore.chainedMenuOpen = true;
            DataStore.isCurrentMenuDummy = true;
        } else {
            DataStore.chainedMenuOpen = false;
            DataStore.isCurrentMenuDummy = false;
        }
    }

    @Inject(method = "handleContainerContent", at = @At("TAIL"))
    private void onHandleContainerContent(ClientboundContainerSetContentPacket packet, CallbackInfo ci) {
        // Ender chest contents are mirrored separately from the block caches. The packet lists the
        // container slots first and the player's Inventory.INVENTORY_SIZE slots after them, so the
        // difference gives the container size, with 27 used when it is not positive.
        if (EnderChestUtils.isScreenEnderChest(ScreenHelper.getCurrentScreen())) {
            int containerSize = packet.items().size() - Inventory.INVENTORY_SIZE;
            if (containerSize <= 0) containerSize = 27;
            NonNullList<ItemStack> inv = DataStore.getEnderChestInventory();

            // A stored list of the wrong length is replaced rather than partly overwritten, so no
            // slots from an old size survive.
            if (inv == null || inv.size() != containerSize) {
                inv = NonNullList.withSize(containerSize, ItemStack.EMPTY);
                DataStore.setEnderChestInventory(inv);
            }

            for (int i = 0; i < Math.min(packet.items().size(), containerSize); i++) {
                inv.set(i, packet.items().get(i));
            }
        }

        // Packets for the player's own inventory never describe a clicked container.
        if (packet.containerId() == InventoryMenu.CONTAINER_ID) return;
        if (minecraft.player == null || minecraft.player.containerMenu == null) return;

        // guiOpen means the packet belongs to the menu on screen; packets for other ids can still
        // update caches when shouldUpdate holds below.
        boolean guiOpen = minecraft.player.containerMenu.containerId == packet.containerId();

        // The first content packet of a chained menu does not describe the clicked block. The
        // block target is dropped, the entity target is dropped unless ridden, and the flag is
        // consumed so that later packets are handled normally.
        if (DataStore.chainedMenuOpen && guiOpen) {
            DataStore.lastClickedBlock = null;

            boolean ridingTarget = false;
            if (minecraft.player.getVehicle() != null) {
                if (minecraft.player.getVehicle().getUUID().equals(DataStore.lastClickedEntityUUID)) ridingTarget = true;
            }
            if (!ridingTarget) {
                DataStore.lastClickedEntityUUID = null;
                DataStore.lastClickedEntityId = null;
            }

            DataStore.chainedMenuOpen = false;
            return;
        }

        // Packets for the recorded dummy container id are ignored, and so are packets for the open
        // menu while it is a dummy.
        if (packet.containerId() == DataStore.dummyContainerId) return;
        if (DataStore.isCurrentMenuDummy && guiOpen) return;

        if (guiOpen) {
            DataStore.containerContentReceived = true;
        }

        // Caching goes ahead for the open menu, during a dummy menu, after a failed cache update,
        // or once the last local update is more than 500 ms old.
        boolean shouldUpdate = guiOpen || DataStore.isCurrentMenuDummy || !DataStore.lastCacheUpdateSuccess ||
                (System.currentTimeMillis() - DataStore.lastLocalCacheUpdate > 500);

        BlockPos pos = DataStore.lastClickedBlock;

        if (pos != null && shouldUpdate) {
            BlockEntity be = minecraft.level.getBlockEntity(pos);

            // Chiseled bookshelves are never cached from content packets.
            if (be instanceof ChiseledBookShelfBlockEntity) return;

            if (be instanceof ChestBlockEntity) {
                BlockState state = minecraft.level.getBlockState(pos);
                // The chest counts as double whenever its TYPE is not SINGLE, which sets the
                // expected size to 54 rather than 27.
                boolean isDouble = state.hasProperty(ChestBlock.TYPE) && state.getValue(ChestBlock.TYPE) != ChestType.SINGLE;
                int defaultSize = isDouble ? 54 : 27;

                int packetSize = packet.items().size() - Inventory.INVENTORY_SIZE;
                // A container part of another size means the screen is not this chest's, so the
                // target is dropped and nothing is cached. Example: a double chest expects 54, but
                // a 63-item packet gives 27 and is rejected. A non-positive packetSize passes this
                // check.
                if (packetSize > 0 && packetSize != defaultSize) {
                    DataStore.lastClickedBlock = null;
                    return;
                }

                // This always comes out as defaultSize, because any positive packetSize that
                // differs from it has already returned.
                int containerSize = Math.max(defaultSize, packetSize);
                NonNullList<ItemStack> fullChest = NonNullList.withSize(containerSize, ItemStack.EMPTY);
                // Only the first containerSize entries are copied, which leaves out the
                // player-inventory slots that follow them.
                for (int i = 0; i < Math.min(packet.items().size(), containerSize); i++) {
                    fullChest.set(i, packet.items().get(i));
                }
                ContainerCache.put(pos, fullChest);

                // For a double chest the same list object is stored under both halves, so a later
                // slot update at either position changes both. The partner position is computed
                // for single chests too but is used only when isDouble is true.
                Direction partnerDir = ChestBlock.getConnectedDirection(minecraft.level.getBlockState(pos));
                BlockPos partnerPos = pos.relative(partnerDir);
                if (isDouble) ContainerCache.put(partnerPos, fullChest);

            } else if (be instanceof Container c) {
                int defaultSize = c.getContainerSize();

                // Crafters are checked against 10 slots rather than the block entity's own
                // container size.
                if (be instanceof CrafterBlockEntity) {
                    defaultSize = 10;
                }

                int packetSize = packet.items().size() - Inventory.INVENTORY_SIZE;
                if (packetSize > 0 && packetSize != defaultSize) {
                    DataStore.lastClickedBlock = null;
                    return;
                }

                int containerSize = Math.max(defaultSize, packetSize);
                NonNullList<ItemStack> items = NonNullList.withSize(containerSize, ItemStack.EMPTY);
                for (int i = 0; i < Math.min(packet.items().size(), containerSize); i++) {
                    items.set(i, packet.items().get(i));
                }
                ContainerCache.put(pos, items);
            }
        }
        else if (DataStore.lastClickedEntityUUID != null && shouldUpdate) {
            // The entity branch is reached only when no block target is remembered.
            UUID entityUuid = DataStore.lastClickedEntityUUID;
            int containerSize = packet.items().size() - Inventory.INVENTORY_SIZE;

            // When the packet has no container part there is nothing to cache, and the target is
            // kept.
            if (containerSize <= 0) return;

            boolean allowCache = true;

            if (DataStore.lastClickedEntityId != null && minecraft.level != null) {
                Entity entity = minecraft.level.getEntity(DataStore.lastClickedEntityId);
                // For horses, a packet for an open non-horse, non-inventory menu is rejected.
                // Otherwise only the sizes 2, 5, 8, 11, 14 and 17 are accepted, so 11 is cached
                // while 27 is not.
                if (entity instanceof AbstractHorse) {
                    if (minecraft.player.containerMenu != null &&
                            minecraft.player.containerMenu.containerId != InventoryMenu.CONTAINER_ID &&
                            !(minecraft.player.containerMenu instanceof HorseInventoryMenu)) {

                        if (guiOpen) allowCache = false;
                    } else {
                        if (containerSize != 2 && containerSize != 5 && containerSize != 8 &&
                                containerSize != 11 && containerSize != 14 && containerSize != 17) {
                            allowCache = false;
                        }
                    }
                } else if (entity instanceof Container c) {
                    // Other entities that are containers must match their own size exactly.
                    int expected = c.getContainerSize();
                    if (containerSize != expected) allowCache = false;
                }
            }

            if (allowCache) {
                NonNullList<ItemStack> items = NonNullList.withSize(containerSize, ItemStack.EMPTY);
                for (int i = 0; i < Math.min(packet.items().size(), containerSize); i++) {
                    items.set(i, packet.items().get(i));
                }
                EntityContainerCache.put(entityUuid, items);
            } else {
                // A rejected packet clears the entity target unless the player is riding that
                // entity.
                boolean ridingTarget = false;
                if (minecraft.player != null && minecraft.player.getVehicle() != null) {
                    if (minecraft.player.getVehicle().getUUID().equals(entityUuid)) ridingTarget = true;
                }
                if (!ridingTarget) {
                    DataStore.lastClickedEntityUUID = null;
                    DataStore.lastClickedEntityId = null;
                }
            }
        }
    }

    @Inject(method = "handleContainerSetSlot", at = @At("TAIL"))
    private void onHandleContainerSetSlot(ClientboundContainerSetSlotPacket packet, CallbackInfo ci) {
        // Player-inventory slot updates only keep a copy of any bookshelf-tagged book they carry;
        // they never touch the container caches.
        if (packet.getContainerId() == InventoryMenu.CONTAINER_ID) {
            ItemStack stack = packet.getItem();
            if (!stack.isEmpty() && stack.is(ItemTags.BOOKSHELF_BOOKS)) {
                DataStore.lastReceivedBook = stack.copy();
            }
            return;
        }
        if (minecraft.player == null || minecraft.player.containerMenu == null) return;
        boolean guiOpen = minecraft.player.containerMenu.containerId == packet.getContainerId();

        if (packet.getContainerId() == DataStore.dummyContainerId) return;
        if (DataStore.isCurrentMenuDummy && guiOpen) return;

        boolean shouldUpdate = guiOpen || DataStore.isCurrentMenuDummy || !DataStore.lastCacheUpdateSuccess ||
                (System.currentTimeMillis() - DataStore.lastLocalCacheUpdate > 500);

        // Chained menus are consumed the same way as in the content handler; shouldUpdate is not
        // used on this path.
        if (DataStore.chainedMenuOpen && guiOpen) {
            DataStore.lastClickedBlock = null;
            boolean ridingTarget = false;
            if (minecraft.player.getVehicle() != null) {
                if (minecraft.player.getVehicle().getUUID().equals(DataStore.lastClickedEntityUUID)) ridingTarget = true;
            }
            if (!ridingTarget) {
                DataStore.lastClickedEntityUUID = null;
                DataStore.lastClickedEntityId = null;
            }
            DataStore.chainedMenuOpen = false;
            return;
        }

        BlockPos pos = DataStore.lastClickedBlock;
        UUID entityUuid = DataStore.lastClickedEntityUUID;

        // Slot packets only patch a list that already exists; they never create a cache entry.
        if (pos != null && ContainerCache.has(pos) && shouldUpdate) {
            BlockEntity be = minecraft.level.getBlockEntity(pos);
            if (!(be instanceof Container) || (be instanceof ChiseledBookShelfBlockEntity)) return;
            int slot = packet.getSlot();
            NonNullList<ItemStack> items = ContainerCache.get(pos);
            // The slot index is taken as a direct index into the cached list, and indices outside
            // it are ignored.
            if (slot >= 0 && slot < items.size()) {
                items.set(slot, packet.getItem());
            } else if (items.size() == 54 && be instanceof ChestBlockEntity && slot >= 0 && slot < 54) {
                items.set(slot, packet.getItem());
            }
        }
        else if (entityUuid != null && EntityContainerCache.has(entityUuid) && shouldUpdate) {
            int slot = packet.getSlot();
            NonNullList<ItemStack> items = EntityContainerCache.get(entityUuid);

            boolean allowCache = true;

            if (DataStore.lastClickedEntityId != null && minecraft.level != null) {
                Entity entity = minecraft.level.getEntity(DataStore.lastClickedEntityId);
                if (entity instanceof AbstractHorse) {
                    if (minecraft.player.containerMenu != null &&
                            minecraft.player.containerMenu.containerId != InventoryMenu.CONTAINER_ID &&
                            !(minecraft.player.containerMenu instanceof HorseInventoryMenu)) {
                        if (guiOpen) allowCache = false;
                    } else {
                        // A horse cache is patched only if its size is one of the accepted horse
                        // sizes and the slot lies within it.
                        int currentSize = items.size();
                        if (currentSize != 2 && currentSize != 5 && currentSize != 8 &&
                                currentSize != 11 && currentSize != 14 && currentSize != 17) {
                            allowCache = false;
                        } else if (slot >= currentSize) {
                            allowCache = false;
                        }
                    }
                } else if (entity instanceof Container c) {
                    // Slots at or beyond the entity's container size, such as the menu's
                    // player-inventory slots, are not written into the entity cache.
                    if (slot >= c.getContainerSize()) allowCache = false;
                }
            }
            if (allowCache && slot >= 0 && slot < items.size()) {
                items.set(slot, packet.getItem());
            }
        }
    }

    @Inject(method = "handleContainerSetData", at = @At("TAIL"))
    private void onHandleContainerSetData(ClientboundContainerSetDataPacket packet, CallbackInfo ci) {
        if (packet.getContainerId() == InventoryMenu.CONTAINER_ID) return;
        if (minecraft.player != null && minecraft.player.containerMenu != null) {
            boolean guiOpen = minecraft.player.containerMenu.containerId == packet.getContainerId();
            if (packet.getContainerId() == DataStore.dummyContainerId) return;
            if (DataStore.isCurrentMenuDummy && guiOpen) return;
        }

        // Unlike in the other handlers, the chained flag here is consumed whether or not the
        // packet is for the open menu.
        if (DataStore.chainedMenuOpen) {
            DataStore.lastClickedBlock = null;
            boolean ridingTarget = false;
            if (minecraft.player != null && minecraft.player.getVehicle() != null) {
                if (minecraft.player.getVehicle().getUUID().equals(DataStore.lastClickedEntityUUID)) ridingTarget = true;
            }
            if (!ridingTarget) {
                DataStore.lastClickedEntityUUID = null;
                DataStore.lastClickedEntityId = null;
            }
            DataStore.chainedMenuOpen = false;
            return;
        }

        BlockPos pos = DataStore.lastClickedBlock;
        if (pos == null) return;

        // Furnace values are cached only when the packet targets the furnace-type menu now open.
        // The value vanilla just applied is read back through the accessor, together with the
        // furnace kind, and stored under the clicked position.
        if (minecraft.player != null && minecraft.player.containerMenu instanceof AbstractFurnaceMenu furnaceMenu) {
            if (minecraft.player.containerMenu.containerId == packet.getContainerId()) {
                WorldTooltipRenderer.ContainerType type = WorldTooltipRenderer.ContainerType.FURNACE;
                if (furnaceMenu instanceof SmokerMenu) {
                    type = WorldTooltipRenderer.ContainerType.SMOKER;
                } else if (furnaceMenu instanceof BlastFurnaceMenu) {
                    type = WorldTooltipRenderer.ContainerType.BLAST_FURNACE;
                }

                ContainerData dataAccess = ((AbstractFurnaceMenuAccessor) furnaceMenu).getData();
                // The first four data values are copied, and menus exposing fewer than four are
                // skipped.
                if (dataAccess != null && dataAccess.getCount() >= 4) {
                    int[] dataArray = new int[4];
                    dataArray[0] = dataAccess.get(0);
                    dataArray[1] = dataAccess.get(1);
                    dataArray[2] = dataAccess.get(2);
                    dataArray[3] = dataAccess.get(3);
                    FurnaceCache.put(pos, dataArray, type);
                }
            }
        }

        BlockEntity be = minecraft.level.getBlockEntity(pos);

        if (be instanceof CrafterBlockEntity crafterBE) {
            int propId = packet.getId();
            int val = packet.getValue();

            // Property ids 0 to 8 are stored in a nine-entry array per position, which is created
            // on first use, so each slot's state builds up across packets.
            if (propId >= 0 && propId <= 8) {
                int[] cached = CrafterCache.get(pos);
                if (cached == null) cached = new int[9];
                cached[propId] = val;
                CrafterCache.put(pos, cached);

                // Apply the slot state to the client-side crafter via its (int, boolean) setter
                try {
                    for (Method m : crafterBE.getClass().getMethods()) {
                        if (m.getParameterCount() == 2 &&
                                m.getParameterTypes()[0] == int.class &&
                                m.getParameterTypes()[1] == boolean.class) {
                            // The loop stops at the first public method whose parameters are
                            // exactly (int, boolean), and val 0 is passed as true. Any reflection
                            // failure is swallowed and leaves the cached array as it is.
                            m.invoke(crafterBE, propId, val == 0);
                            break;
                        }
                    }
                } catch (Exception ignored) {}
            }
        }
    }

    @Inject(method = "handleBlockEntityData", at = @At("TAIL"))
    private void onHandleBlockEntityData(ClientboundBlockEntityDataPacket packet, CallbackInfo ci) {
        // Any exception during parsing ends the handler silently, leaving the caches in whatever
        // state they had reached.
        try {
            BlockPos pos = packet.getPos();
            ClientLevel level = minecraft.level;
            if (level == null) return;

            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof ChiseledBookShelfBlockEntity) return;

            // The packet's type id is checked as well, so a bookshelf is skipped even when the
            // level has no matching block entity at this position.
            String typeId = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(packet.getType()).getPath();
            if (typeId.equals("chiseled_bookshelf")) return;

            CompoundTag tag = packet.getTag();
            if (tag == null || tag.isEmpty()) return;
            // Only packets that carry an Items list affect the caches.
            if (!tag.contains("Items")) return;
            // Tags from an earlier packet are dropped, so slots emptied since then keep none.
            DataStore.serializedContainerCache.remove(pos);

            ListTag itemList = tag.getListOrEmpty("Items");
            // The size defaults to 27 when no Container block entity is present at this position.
            int containerSize = 27;

            if (be instanceof Container c) {
                containerSize = c.getContainerSize();
            }

            NonNullList<ItemStack> items = NonNullList.withSize(containerSize, ItemStack.EMPTY);
            boolean hasItems = false;

            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i) instanceof CompoundTag itemTag) {
                    // The Slot byte is masked to read as unsigned, and a missing Slot counts as 0.
                    // Example: byte -1 becomes 255, which is out of range for 27 slots and
                    // skipped.
                    int slot = itemTag.getByte("Slot").orElse((byte) 0) & 255;
                    if (slot >= 0 && slot < items.size()) {
                        // Entries that nest the stack under an "item" key are unwrapped; otherwise
                        // the entry itself is parsed.
                        CompoundTag tagToParse = itemTag.contains("item") ? itemTag.getCompound("item").orElse(itemTag) : itemTag;

                        // Stacks that fail to parse become EMPTY instead of aborting the loop.
                        ItemStack parsed = ItemStack.OPTIONAL_CODEC.parse(level.registryAccess().createSerializationContext(NbtOps.INSTANCE), tagToParse)
                                .result().orElse(ItemStack.EMPTY);

                        items.set(slot, parsed);
                        // The parsed stack is encoded again for the serialized cache. That list is
                        // created on the first stored slot, filled with EndTag placeholders and
                        // sized to the container.
                        Tag tagToSave = ItemStack.OPTIONAL_CODEC.encodeStart(level.registryAccess().createSerializationContext(NbtOps.INSTANCE), parsed).result().orElse(null);
                        if (tagToSave != null) {
                            // The lambda needs an effectively final copy of containerSize.
                            int fContainerSize = containerSize;
                            NonNullList<Tag> tags = DataStore.serializedContainerCache.computeIfAbsent(pos, k -> NonNullList.withSize(fContainerSize, EndTag.INSTANCE));
                            tags.set(slot, tagToSave);
                        }

                        if (parsed.getItem() != Items.AIR) hasItems = true;
                    }
                }
            }

            // If every entry parsed to air, the item cache is left untouched, although the
            // serialized cache has already been rewritten. An empty Items list stores an all-empty
            // list instead.
            if (!hasItems && !itemList.isEmpty()) return;
            ContainerCache.put(pos, items);
        } catch (Exception e) {
        }
    }
}
