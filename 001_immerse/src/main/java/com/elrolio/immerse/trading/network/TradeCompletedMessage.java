package com.elrolio.immerse.trading.network;

import com.elrolio.immerse.client.trading.ClientTradePacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by the server to both players once the items have been exchanged.
 */
public class TradeCompletedMessage
{
    public static void encode(TradeCompletedMessage message, FriendlyByteBuf buffer)
    {
        // The message carries no fields.
    }

    public static TradeCompletedMessage decode(FriendlyByteBuf buffer)
    {
        return new TradeCompletedMessage();
    }

    /**
     * The nested suppliers keep ClientTradePacketHandler from being loaded unless this runs on the
     * client.
     */
    public static boolean handle(TradeCompletedMessage message, Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();
        // Only the client acts on this packet.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientTradePacketHandler.handleTradeCompleted(message)));
        // The packet is marked handled on every side, even where the queued work does nothing.
        context.setPacketHandled(true);
        return true;
    }
}
