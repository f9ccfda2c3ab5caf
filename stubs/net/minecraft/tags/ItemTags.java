// Stand-in for the host (Minecraft): the item tags the sources test against.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.*;

public class ItemTags {
    public static final TagKey<Item> BOOKSHELF_BOOKS = new TagKey<>(Identifier.withDefaultNamespace("bookshelf_books"),
            Set.of(Items.BOOK, Items.WRITABLE_BOOK, Items.WRITTEN_BOOK, Items.ENCHANTED_BOOK, Items.KNOWLEDGE_BOOK));
    /**
     * Holds only the oak slab. The game's wooden_slabs tag holds every wooden slab.
     */
    public static final TagKey<Item> WOODEN_SLABS = new TagKey<>(Identifier.withDefaultNamespace("wooden_slabs"), Set.of(Items.OAK_SLAB));
}
