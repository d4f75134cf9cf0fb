// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a block's codec; the stand-in only keeps its factory.
package com.mojang.serialization;

import java.util.function.Function;

public final class MapCodec<A> {
    private final Function<?, A> factory;

    public MapCodec(Function<?, A> factory) { this.factory = factory; }

    public Function<?, A> factory() { return factory; }
}
