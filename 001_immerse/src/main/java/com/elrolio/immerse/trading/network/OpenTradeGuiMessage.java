/*
 * Tells a client to open the trade screen, carrying the partner's id and display name as
 * TradeSession.initialize supplies them. Only the client side acts on it.
 */
package com.elrolio.immerse.trading.network;

import com.elrolio.immerse.client.trading.ClientTradePacketHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class OpenTradeGuiMessage
{
    private final UUID otherPlayerId;
    private final Component otherPlayerName;

    public OpenTradeGuiMessage(UUID otherPlayerId, Component otherPlayerName)
    {
        this.otherPlayerId = otherPlayerId;
        this.otherPlayerName = otherPlayerName;
    }

    public static void encode(OpenTradeGuiMessage message, FriendlyByteBuf buffer)
    {
        // The id is written before the name, and decode reads them in that same order. Changing
        // the order on one side alone would misread the buffer.
        buffer.m_130077_(message.otherPlayerId);
        buffer.m_130083_(message.otherPlayerName);
    }

    public static OpenTradeGuiMessage decode(FriendlyByteBuf buffer)
    {
        return new OpenTradeGuiMessage(buffer.m_130259_(), buffer.m_130238_());
    }

    public static boolean handle(OpenTradeGuiMessage message, Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();
        // There is no sender branch. DistExecutor runs the client handler only on a physical
        // client, which keeps the client class from loading on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientTradePacketHandler.handleOpenTradeGui(message)));
        context.setPacketHandled(true);
        return true;
    }

    public UUID getOtherPlayerId()
    {
        return otherPlayerId;
    }

    public Component getOtherPlayerName()
    {
        return otherPlayerName;
    }
}
