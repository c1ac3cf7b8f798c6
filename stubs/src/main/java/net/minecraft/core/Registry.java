// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A registry of the stand-in world: ids to values and back, and the tags that hold them. */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * A repeated path silently replaces the earlier entry here, which Minecraft refuses.
     */
    public <V extends T> V register(String path, V value) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    /**
     * An unknown id gives null here, while Minecraft's block, item and entity type registries give
     * their default entry, such as air, instead.
     */
    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Holder<T> wrapAsHolder(T value) {
        ResourceLocation id = getKey(value);
        return new Holder<>() {
            @Override
            public T value() {
                return value;
            }

            @Override
            public Optional<ResourceKey<T>> unwrapKey() {
                return id == null ? Optional.empty() : Optional.of(ResourceKey.create(key, id));
            }
        };
    }

    @SafeVarargs
    public final void bind(TagKey<T> tag, T... values) {
        tags.computeIfAbsent(tag, t -> new HashSet<>()).addAll(Set.of(values));
    }

    public boolean isInTag(TagKey<T> tag, T value) {
        return tags.getOrDefault(tag, Set.of()).contains(value);
    }
}
