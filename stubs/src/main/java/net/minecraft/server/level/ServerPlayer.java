// Stand-in for Minecraft's ServerPlayer (not the real class): the server's player; keeps every chat message it is
// sent, and the client it is connected to.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    private final List<Component> chat = new ArrayList<>();
    private final ItemStack[] syncedItems = new ItemStack[Inventory.SIZE];
    private Minecraft client;

    public ServerPlayer(Level level, Vec3 position, GameProfile profile) {
        super(level, position, profile);
        f_36096_.setRemote(this::sendAllToClient);
    }

    @Override
    public void m_6352_(Component message, UUID sender) {
        // The message is only recorded in the list; Minecraft sends it to the client.
        chat.add(message);
    }

    public List<Component> getChat() {
        return chat;
    }

    /** The connected client, or null once the player left. */
    public Minecraft getClient() {
        return client;
    }

    public void setClient(Minecraft client) {
        this.client = client;
    }

    /** Copies the inventory slots that changed since the last sync to the client's own copy. */
    public void syncInventory() {
        if (client == null) {
            return;
        }
        for (int slot = 0; slot < Inventory.SIZE; slot++) {
            ItemStack stack = m_150109_().m_8020_(slot);
            if (syncedItems[slot] == null || !ItemStack.matches(stack, syncedItems[slot])) {
                syncedItems[slot] = stack.m_41777_();
                client.f_91074_.m_150109_().m_6836_(slot, stack.m_41777_());
            }
        }
    }

    /** Copies every inventory slot and the cursor to the client, whatever the client changed alone. */
    private void sendAllToClient() {
        Arrays.fill(syncedItems, null);
        syncInventory();
        if (client != null) {
            client.f_91074_.f_36096_.m_142503_(f_36096_.m_142621_().m_41777_());
        }
    }
}
