package com.elrolio.immerse.trading;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Event handler for trade-related events
 */
public class TradeEventHandler {
    
    /**
     * Cleanup trade requests and check trade distances on server tick
     */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only run at the end of the tick cycle
        if (event.phase == TickEvent.Phase.END) {
            // Requests expire and range is checked only from this call, so expiry and distance
            // cancellation happen at most once per server tick.
            TradeRequestManager.getInstance().tick();
        }
    }
    
    /**
     * Cancel trades when player disconnects
     */
    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logout events can carry a non-server player instance; only server players have trade
        // state.
        if (event.getPlayer() instanceof ServerPlayer player) {
            // Cancels any active session before dropping this player's pending request and
            // cooldown entries.
            TradeRequestManager.getInstance().cleanupPlayer(player.m_142081_());
        }
    }
    
    /**
     * Cancel trades when player dies
     */
    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        // LivingDeathEvent fires for every living entity, so the type check filters it to players.
        if (event.getEntity() instanceof ServerPlayer player) {
            // Null when the player is not trading, so deaths outside a trade do nothing.
            TradeSession session = TradeRequestManager.getInstance().getTradeSession(player.m_142081_());
            if (session != null) {
                session.cancel(TradeCancelReason.PLAYER_DIED);
            }
        }
    }
}
