/*
 * Defines an empty packet; when the server receives it, the sender's confirmation in its trade
 * session flips. The work is queued onto the main thread through enqueueWork. There the session is
 * looked up in TradeRequestManager's singleton by the sender's m_142081_.
 */
package com.elrolio.immerse.trading.network;

import com.elrolio.immerse.trading.TradeRequestManager;
import com.elrolio.immerse.trading.TradeSession;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by a client when its player presses Confirm; the server toggles that player's confirmation.
 */
public class ConfirmTradeMessage
{
    public static void encode(ConfirmTradeMessage message, FriendlyByteBuf buffer)
    {
        // The message carries no fields; the sender identifies the side.
    }

    public static ConfirmTradeMessage decode(FriendlyByteBuf buffer)
    {
        return new ConfirmTradeMessage();
    }

    public static boolean handle(ConfirmTradeMessage message, Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();

        // The lookup and toggle run later on the main thread, not on the network thread that
        // decoded the packet.
        context.enqueueWork(() ->
        {
            ServerPlayer player = context.getSender();
            // getSender is null when no player sent the packet, and a player with no session gets
            // null from the lookup; in both cases nothing happens.
            if (player != null)
            {
                TradeSession session = TradeRequestManager.getInstance().getTradeSession(player.m_142081_());
                if (session != null)
                {
                    session.toggleConfirm(player);
                }
            }
        });

        context.setPacketHandled(true);
        return true;
    }
}
