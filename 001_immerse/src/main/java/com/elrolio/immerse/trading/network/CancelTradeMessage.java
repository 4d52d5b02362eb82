/*
 * Carries a TradeCancelReason in both directions. When a client sends it, the sender's session is
 * cancelled with PLAYER_CANCELLED, whatever reason the client wrote. When TradeSession.cancel
 * sends it, the message goes to the client handler.
 */
package com.elrolio.immerse.trading.network;

import com.elrolio.immerse.client.trading.ClientTradePacketHandler;
import com.elrolio.immerse.trading.TradeCancelReason;
import com.elrolio.immerse.trading.TradeRequestManager;
import com.elrolio.immerse.trading.TradeSession;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class CancelTradeMessage
{
    private final TradeCancelReason reason;
    
    public CancelTradeMessage(TradeCancelReason reason)
    {
        this.reason = reason;
    }
    
    public static void encode(CancelTradeMessage message, FriendlyByteBuf buffer)
    {
        // The reason is written with m_130068_ and read back by decode with m_130066_ for
        // TradeCancelReason.class, so both ends must share the same enum.
        buffer.m_130068_(message.reason);
    }
    
    public static CancelTradeMessage decode(FriendlyByteBuf buffer)
    {
        return new CancelTradeMessage(buffer.m_130066_(TradeCancelReason.class));
    }
    
    public static boolean handle(CancelTradeMessage message, Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();
        
        // The work is queued onto the main game thread, where the session and players are changed.
        // getSender is non-null only for a message that came from a client.
        context.enqueueWork(() ->
        {
            ServerPlayer player = context.getSender();
            
            if (player != null)
            {
                // Server-side handling - the sending player cancelled the trade
                TradeSession session = TradeRequestManager.getInstance()
                    .getTradeSession(player.m_142081_());
                
                // A sender with no session is ignored, so a repeated or late cancel does nothing.
                if (session != null)
                {
                    session.cancel(TradeCancelReason.PLAYER_CANCELLED);
                }
            }
            else
            {
                // Client-side handling
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> 
                    () -> ClientTradePacketHandler.handleCancelTrade(message));
            }
        });
        
        // The packet is marked handled right away; the queued work runs afterwards.
        context.setPacketHandled(true);
        return true;
    }
    
    public TradeCancelReason getReason()
    {
        return reason;
    }
}
