package com.elrolio.immerse;

import com.elrolio.immerse.network.NetworkChannel;
import com.elrolio.immerse.trading.TradeCommand;
import com.elrolio.immerse.trading.TradeEventHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The mod class Forge constructs: sets up the network channel, the trade event handler and the /trade commands
 */
@Mod(Immerse.MOD_ID)
public class Immerse {
    
    public static final String MOD_ID = "immerse";
    
    public Immerse() {
        // Creating the channel registers the trade messages, so both sides know them before any is sent.
        NetworkChannel.PLAY.getSimpleChannel();
        // The trade handler receives game events only once it is on Forge's event bus.
        MinecraftForge.EVENT_BUS.register(new TradeEventHandler());
        // Registering this instance is what delivers RegisterCommandsEvent to onRegisterCommands;
        // without it the /trade commands are never added.
        MinecraftForge.EVENT_BUS.register(this);
    }
    
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        TradeCommand.register(event.getDispatcher());
    }
}
