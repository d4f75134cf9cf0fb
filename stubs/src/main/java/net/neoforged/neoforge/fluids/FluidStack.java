// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): an amount of one fluid.
package net.neoforged.neoforge.fluids;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * This stub carries no data components, so copy, save and isSameFluidSameComponents look only at
 * fluid and amount, whereas NeoForge's versions also copy, write and compare components.
 */
public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);

    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public boolean isEmpty() { return this == EMPTY || fluid == Fluids.EMPTY || amount <= 0; }
    public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }
    public int getAmount() { return isEmpty() ? 0 : amount; }
    public FluidStack copy() { return copyWithAmount(amount); }
    public FluidStack copyWithAmount(int amount) { return isEmpty() ? EMPTY : new FluidStack(fluid, amount); }

    public Component getHoverName() {
        ResourceLocation id = Fluids.getKey(getFluid());
        return Component.translatable("block." + id.getNamespace() + "." + id.getPath());
    }

    public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) { return a.getFluid() == b.getFluid(); }

    public Tag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", Fluids.getKey(getFluid()).toString());
        tag.putInt("amount", getAmount());
        return tag;
    }

    public static Optional<FluidStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag c) || !c.contains("id")) return Optional.empty();
        Fluid fluid = Fluids.byId(ResourceLocation.parse(c.getString("id")));
        return fluid == Fluids.EMPTY ? Optional.empty() : Optional.of(new FluidStack(fluid, c.getInt("amount")));
    }

    @Override public String toString() { return getAmount() + " " + Fluids.getKey(getFluid()); }
}
