/*
 * Mirrors slot state between server and client. A client's message reaches TradeSession.updateSlot
 * through the sender's own session, and the server's updates go to
 * ClientTradePacketHandler.handleUpdateTradeSlot.
 */
package com.elrolio.immerse.trading.network;

import com.elrolio.immerse.client.trading.ClientTradePacketHandler;
import com.elrolio.immerse.trading.TradeRequestManager;
import com.elrolio.immerse.trading.TradeSession;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries one slot change. From a client it asks to change the sender's own slot; from the server
 * it sets a slot on the receiver's screen, the partner's side when isOtherPlayer is true.
 */
public class UpdateTradeSlotMessage
{
    private final int slotIndex;
    private final ItemStack itemStack;
    /**
     * The server handler ignores this flag.
     */
    private final boolean isOtherPlayer;

    public UpdateTradeSlotMessage(int slotIndex, ItemStack itemStack, boolean isOtherPlayer)
    {
        this.slotIndex = slotIndex;
        this.itemStack = itemStack;
        this.isOtherPlayer = isOtherPlayer;
    }

    public static void encode(UpdateTradeSlotMessage message, FriendlyByteBuf buffer)
    {
        // The fields are written as index, stack, flag, with the stack going through m_130055_.
        // decode reads them back in the same order, using m_130267_ for the stack.
        buffer.writeInt(message.slotIndex);
        buffer.m_130055_(message.itemStack);
        buffer.writeBoolean(message.isOtherPlayer);
    }

    public static UpdateTradeSlotMessage decode(FriendlyByteBuf buffer)
    {
        return new UpdateTradeSlotMessage(buffer.readInt(), buffer.m_130267_(), buffer.readBoolean());
    }

    public static boolean handle(UpdateTradeSlotMessage message, Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();

        context.enqueueWork(() ->
        {
            ServerPlayer player = context.getSender();
            // A null sender means the message arrived on a client. Otherwise the session is looked
            // up by the sender's m_142081_ value, so a client can only change a trade it is part
            // of.
            if (player != null)
            {
                // Server-side handling
                TradeSession session = TradeRequestManager.getInstance().getTradeSession(player.m_142081_());
                if (session != null)
                {
                    // slotIndex is passed on unchecked, and updateSlot rejects anything outside 0
                    // to 8. The boolean result is dropped here, so a rejected change sends no slot
                    // update back to the client.
                    session.updateSlot(player, message.slotIndex, message.itemStack);
                }
            }
            else
            {
                // Client-side handling
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ClientTradePacketHandler.handleUpdateTradeSlot(message));
            }
        });

        context.setPacketHandled(true);
        return true;
    }

    public int getSlotIndex()
    {
        return slotIndex;
    }

    public ItemStack getItemStack()
    {
        return itemStack;
    }

    public boolean isOtherPlayer()
    {
        return isOtherPlayer;
    }
}
