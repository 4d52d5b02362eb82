/*
 * Builds one Forge SimpleChannel for each enum constant under the mod's namespace and registers
 * the seven trade messages on it, each with its encode, decode and handle functions. Client and
 * server run the same constructor, so they register the same messages under the same indices. The
 * channel is created when the constant is first touched. Immerse's constructor does that by
 * calling getSimpleChannel, so every message type is known before the first trade packet goes out.
 */
package com.elrolio.immerse.network;

import com.elrolio.immerse.Immerse;
import com.elrolio.immerse.trading.network.CancelTradeMessage;
import com.elrolio.immerse.trading.network.ConfirmTradeMessage;
import com.elrolio.immerse.trading.network.OpenTradeGuiMessage;
import com.elrolio.immerse.trading.network.TradeCompletedMessage;
import com.elrolio.immerse.trading.network.UpdateTradeConfirmMessage;
import com.elrolio.immerse.trading.network.UpdateTradeCurrencyMessage;
import com.elrolio.immerse.trading.network.UpdateTradeSlotMessage;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channels; each one is created with its messages registered on first use.
 */
public enum NetworkChannel
{
    PLAY("play");
    
    /**
     * The version string is both sent and checked with equals on each side, so a client and a
     * server whose strings differ are refused this channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    
    private final SimpleChannel simpleChannel;
    
    NetworkChannel(String name)
    {
        this.simpleChannel = NetworkRegistry.newSimpleChannel(new ResourceLocation(Immerse.MOD_ID, name),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
        
        // Each message takes the next index in call order, from 0 to 6. The index is the id the
        // packet travels under, so moving a call changes the ids, and both sides must keep the
        // same order.
        int index = 0;
        this.simpleChannel.registerMessage(index++, OpenTradeGuiMessage.class,
            OpenTradeGuiMessage::encode, OpenTradeGuiMessage::decode, OpenTradeGuiMessage::handle);
        this.simpleChannel.registerMessage(index++, UpdateTradeSlotMessage.class,
            UpdateTradeSlotMessage::encode, UpdateTradeSlotMessage::decode, UpdateTradeSlotMessage::handle);
        this.simpleChannel.registerMessage(index++, UpdateTradeCurrencyMessage.class,
            UpdateTradeCurrencyMessage::encode, UpdateTradeCurrencyMessage::decode, UpdateTradeCurrencyMessage::handle);
        this.simpleChannel.registerMessage(index++, ConfirmTradeMessage.class,
            ConfirmTradeMessage::encode, ConfirmTradeMessage::decode, ConfirmTradeMessage::handle);
        this.simpleChannel.registerMessage(index++, CancelTradeMessage.class,
            CancelTradeMessage::encode, CancelTradeMessage::decode, CancelTradeMessage::handle);
        this.simpleChannel.registerMessage(index++, TradeCompletedMessage.class,
            TradeCompletedMessage::encode, TradeCompletedMessage::decode, TradeCompletedMessage::handle);
        this.simpleChannel.registerMessage(index++, UpdateTradeConfirmMessage.class,
            UpdateTradeConfirmMessage::encode, UpdateTradeConfirmMessage::decode, UpdateTradeConfirmMessage::handle);
    }
    
    /**
     * Returns the channel built in the constructor; every trade packet is sent through it.
     */
    public SimpleChannel getSimpleChannel()
    {
        return this.simpleChannel;
    }
}
