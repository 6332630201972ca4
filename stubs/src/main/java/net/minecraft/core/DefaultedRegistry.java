// Stand-in for Minecraft's registry that answers its default entry for an unknown id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * Unlike Minecraft's registry, which answers its default id, getKey gives null here for a value
 * that was never registered.
 */
public class DefaultedRegistry<T> implements Iterable<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new HashMap<>();
    private final Identifier defaultId;

    public DefaultedRegistry(Identifier defaultId) {
        this.defaultId = defaultId;
    }

    public void register(Identifier id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
    }

    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    public T getValue(Identifier id) {
        return byId.getOrDefault(id, byId.get(defaultId));
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
