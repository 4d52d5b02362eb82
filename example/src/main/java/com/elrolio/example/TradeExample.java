package com.elrolio.example;

import com.elrolio.immerse.Immerse;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * A whole trade through the stand-in host in stubs/: the host loads the mod and puts two players online a few
 * blocks apart, then acts as each player would, on the chat and on the trade screen.
 */
public final class TradeExample {

    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer(Immerse.class);
        // The two players stand √10 ≈ 3.2 blocks apart, since (3, 64, 1) minus (0, 64, 0) is (3,
        // 0, 1).
        ServerPlayer trader1 = server.join("Trader1", server.overworld, new Vec3(0, 64, 0));
        ServerPlayer trader2 = server.join("Trader2", server.overworld, new Vec3(3, 64, 1));
        trader1.m_150109_().m_36054_(new ItemStack("minecraft:diamond", 10));
        trader2.m_150109_().m_36054_(new ItemStack("minecraft:emerald", 32));
        server.tick();

        server.runCommand(trader1, "trade Trader2");
        server.clickChat(trader2, "[✓ Accept]");
        // The screens are printed only after a tick, once both players have acted.
        server.tick();
        printScreens(trader1, trader2);

        offer(trader1, "hotbar-slot-0", "250");
        offer(trader2, "hotbar-slot-0", "100");
        server.tick();
        printScreens(trader1, trader2);

        // Both players confirm before the same tick, and the results are read only after it.
        trader1.getClient().click("Confirm");
        trader2.getClient().click("Confirm");
        server.tick();
        for (ServerPlayer player : new ServerPlayer[] {trader1, trader2}) {
            System.out.println("=== " + name(player) + "'s chat ===");
            player.getChat().forEach(message -> System.out.println(message.getString()));
            System.out.println("=== " + name(player) + "'s inventory ===");
            // Empty slots are left out, so only slots holding a stack print.
            for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
                ItemStack stack = player.m_150109_().m_8020_(slot);
                if (!stack.m_41619_()) {
                    System.out.println("slot " + slot + ": " + stack);
                }
            }
            // This shows whether any screen is still open once the trade is done.
            System.out.println("screen open: " + (player.getClient().f_91080_ != null));
        }
    }

    /** Picks up a stack on the trade screen, puts it into the first trade slot and types an amount of currency. */
    private static void offer(ServerPlayer player, String inventorySlot, String amount) {
        // The clicks follow a player's hands: pick the stack up, drop it on the first trade slot,
        // then click the currency input before typing the amount.
        Minecraft client = player.getClient();
        client.click(inventorySlot);
        client.click("local-slot-0");
        client.click("local-currency-input");
        client.type(amount);
    }

    private static void printScreens(ServerPlayer... players) {
        for (ServerPlayer player : players) {
            System.out.println("=== " + name(player) + "'s screen ===");
            System.out.print(player.getClient().render());
        }
    }

    private static String name(ServerPlayer player) {
        Component name = player.m_5446_();
        return name.getString();
    }
}
