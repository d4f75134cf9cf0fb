// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the one player, on the server side.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level; }

    /** Makes the server menu, then the client builds its own from the extra data and opens the registered screen. */
    @Override
    public void openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return;
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(level.registryAccess());
        extraData.accept(buf);
        // Minecraft sends an open-screen packet instead; here the client menu and screen are built
        // directly in this process.
        if (Minecraft.hasInstance()) {
            AbstractContainerMenu clientMenu = menu.getType().create(containerCounter, getInventory(), buf);
            MenuScreens.open(clientMenu, Minecraft.getInstance(), provider.getDisplayName());
        }
    }

    @Override
    public void closeContainer() {
        containerMenu.removed(this);
        super.closeContainer();
        if (Minecraft.hasInstance() && Minecraft.getInstance().screen != null) Minecraft.getInstance().setScreen(null);
    }

    /** After the player tick, the open menu broadcasts its changes; a menu no longer valid closes. */
    @Override
    public void tick() {
        super.tick();
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
        containerMenu.broadcastChanges();
    }
}
