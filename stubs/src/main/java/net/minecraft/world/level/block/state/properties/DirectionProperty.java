// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a direction-valued block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, List<Direction> values) { super(name, values); }

    public static DirectionProperty create(String name, Direction.Plane plane) {
        List<Direction> values = new ArrayList<>();
        plane.forEach(values::add);
        return new DirectionProperty(name, values);
    }
}
