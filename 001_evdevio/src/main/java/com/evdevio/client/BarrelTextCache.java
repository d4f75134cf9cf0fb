package com.evdevio.client;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Render-time formatting (long to double to String.format) is not repeated every
 * frame: each renderer formats only when the value changes.
 *
 * Entries are keyed weakly on the block entity: a broken barrel drops its text.
 */
public final class BarrelTextCache {
    private record Entry(long value, String text) {}

    /**
     * WeakHashMap alone is not thread-safe, so every access goes through the synchronized wrapper.
     */
    private static final Map<BlockEntity, Entry> CACHE = Collections.synchronizedMap(new WeakHashMap<>());

    /** Cached {@code formatCount(value) + suffix}; recomputes on change only. */
    public static String get(BlockEntity be, long value, String suffix) {
        Entry e = CACHE.get(be);
        // A changed value replaces the entry. The suffix is not part of the check, so one block
        // entity must always pass the same suffix.
        if (e == null || e.value != value) {
            e = new Entry(value, BarrelRenderer.formatCount(value) + suffix);
            CACHE.put(be, e);
        }
        return e.text;
    }

    private BarrelTextCache() {}
}
