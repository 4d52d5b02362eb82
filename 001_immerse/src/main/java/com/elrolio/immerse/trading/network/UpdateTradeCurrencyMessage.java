/*
 * Carries one currency amount between a client and the server. From a client, it asks
 * TradeSession.updateCurrency to set the sender's offer. From the server, it reports the partner's
 * new amount to ClientTradePacketHandler with isOtherPlayer set to true.
 */
package com.elrolio.immerse.trading.network;

import com.elrolio.immerse.client.trading.ClientTradePacketHandler;
import com.elrolio.immerse.trading.TradeRequestManager;
import com.elrolio.immerse.trading.TradeSession;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class UpdateTradeCurrencyMessage
{
    private final int amount;
    /**
     * This flag only matters on the client; the server handler ignores it and passes on just the
     * amount.
     */
    private final boolean isOtherPlayer;

    public UpdateTradeCurrencyMessage(int amount, boolean isOtherPlayer)
    {
        this.amount = amount;
        this.isOtherPlayer = isOtherPlayer;
    }

    public static void encode(UpdateTradeCurrencyMessage message, FriendlyByteBuf buffer)
    {
        // The int is written before the boolean, matching the order in which decode reads them.
        buffer.writeInt(message.amount);
        buffer.writeBoolean(message.isOtherPlayer);
    }

    public static UpdateTradeCurrencyMessage decode(FriendlyByteBuf buffer)
    {
        return new UpdateTradeCurrencyMessage(buffer.readInt(), buffer.readBoolean());
    }

    public static boolean handle(UpdateTradeCurrencyMessage message, Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();

        context.enqueueWork(() ->
        {
            ServerPlayer player = context.getSender();
            // A non-null sender means the message came from a client. A sender without a session
            // is ignored. Negative amounts are passed on to updateCurrency, which rejects them.
            if (player != null)
            {
                // Server-side handling
                TradeSession session = TradeRequestManager.getInstance().getTradeSession(player.m_142081_());
                if (session != null)
                {
                    session.updateCurrency(player, message.amount);
                }
            }
            else
            {
                // Client-side handling
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ClientTradePacketHandler.handleUpdateTradeCurrency(message));
            }
        });

        context.setPacketHandled(true);
        return true;
    }

    public int getAmount()
    {
        return amount;
    }

    public boolean isOtherPlayer()
    {
        return isOtherPlayer;
    }
}
