// Stand-in for the host (Minecraft): a list that refuses null values, whose cleared slots return to a default value.
package net.minecraft.core;

import java.util.*;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    protected NonNullList(List<E> list, E defaultValue) {
        this.list = list;
        this.defaultValue = defaultValue;
    }

    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>(), null); }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        Object[] values = new Object[size];
        Arrays.fill(values, defaultValue);
        @SuppressWarnings("unchecked")
        List<E> fixed = Arrays.asList((E[]) values);
        return new NonNullList<>(fixed, defaultValue);
    }

    public E get(int index) { return list.get(index); }

    public E set(int index, E value) { return list.set(index, Objects.requireNonNull(value)); }

    public void add(int index, E value) { list.add(index, Objects.requireNonNull(value)); }

    public E remove(int index) { return list.remove(index); }

    public int size() { return list.size(); }

    public void clear() {
        if (defaultValue == null) {
            list.clear();
        } else {
            for (int i = 0; i < list.size(); i++) list.set(i, defaultValue);
        }
    }
}
