/*
 * Carries two booleans from server to client and passes the decoded message to
 * ClientTradePacketHandler on the client's main thread. On a dedicated server, DistExecutor skips
 * that call. The first flag is the confirmation state, and the client handler reads isOtherPlayer
 * to tell which side it belongs to.
 */
package com.elrolio.immerse.trading.network;

import com.elrolio.immerse.client.trading.ClientTradePacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by the server whenever a confirmation changes; it carries one side's state to a client.
 */
public class UpdateTradeConfirmMessage
{
    private final boolean confirmed;
    private final boolean isOtherPlayer;

    public UpdateTradeConfirmMessage(boolean confirmed, boolean isOtherPlayer)
    {
        this.confirmed = confirmed;
        this.isOtherPlayer = isOtherPlayer;
    }

    /**
     * The write order must match the reads in decode, confirmed first and then isOtherPlayer; if
     * the two orders differ, the flags arrive swapped with no error.
     */
    public static void encode(UpdateTradeConfirmMessage message, FriendlyByteBuf buffer)
    {
        buffer.writeBoolean(message.confirmed);
        buffer.writeBoolean(message.isOtherPlayer);
    }

    public static UpdateTradeConfirmMessage decode(FriendlyByteBuf buffer)
    {
        // Java evaluates arguments left to right, so the first readBoolean fills confirmed,
        // matching encode.
        return new UpdateTradeConfirmMessage(buffer.readBoolean(), buffer.readBoolean());
    }

    public static boolean handle(UpdateTradeConfirmMessage message, Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();
        // Only the client acts on this packet.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientTradePacketHandler.handleUpdateTradeConfirm(message)));
        // The packet is marked handled on either side, so when it arrives on a server it is
        // consumed without any action.
        context.setPacketHandled(true);
        return true;
    }

    public boolean isConfirmed()
    {
        return confirmed;
    }

    public boolean isOtherPlayer()
    {
        return isOtherPlayer;
    }
}
