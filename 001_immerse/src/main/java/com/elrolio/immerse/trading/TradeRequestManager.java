package com.elrolio.immerse.trading;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Manages trade requests and active trade sessions
 */
public class TradeRequestManager {
    
    /**
     * Maximum distance in blocks for trading
     */
    public static final double MAX_TRADE_DISTANCE = 5.0;
    
    /**
     * Cooldown between trade requests from the same player (in milliseconds)
     */
    private static final long REQUEST_COOLDOWN_MS = 3000;
    
    /**
     * Timeout for pending trade requests (in milliseconds)
     */
    private static final long REQUEST_TIMEOUT_MS = 30000;
    
    /**
     * One shared instance; every map here is plain HashMap, so all calls are expected on the
     * server thread.
     */
    private static final TradeRequestManager INSTANCE = new TradeRequestManager();
    
    /**
     * Pending trade requests: requester UUID -> PendingRequest
     */
    private final Map<UUID, PendingRequest> pendingRequests = new HashMap<>();
    
    /**
     * Player cooldowns: player UUID -> last request timestamp
     */
    private final Map<UUID, Long> requestCooldowns = new HashMap<>();
    
    /**
     * Active trade sessions: player UUID -> TradeSession
     */
    private final Map<UUID, TradeSession> activeSessions = new HashMap<>();
    
    private TradeRequestManager() {
    }
    
    public static TradeRequestManager getInstance() {
        return INSTANCE;
    }
    
    /**
     * Sends a trade request from requester to target
     * @return true if request was sent successfully, false otherwise
     */
    public boolean sendTradeRequest(ServerPlayer requester, ServerPlayer target) {
        // Cannot trade with yourself
        if (requester.m_142081_().equals(target.m_142081_())) {
            // Each rejection messages the requester and returns false before any map is changed,
            // so failed attempts do not start the cooldown.
            requester.m_6352_(
                new TranslatableComponent("trade.error.self").m_130940_(ChatFormatting.RED),
                requester.m_142081_()
            );
            return false;
        }
        
        // Check if either player is already in a trade
        if (isInTrade(requester.m_142081_())) {
            requester.m_6352_(
                new TranslatableComponent("trade.error.already_trading").m_130940_(ChatFormatting.RED),
                requester.m_142081_()
            );
            return false;
        }
        
        // A busy target is checked here and again on accept, because a session may start in
        // between.
        if (isInTrade(target.m_142081_())) {
            requester.m_6352_(
                new TranslatableComponent("trade.error.target_busy", target.m_5446_())
                    .m_130940_(ChatFormatting.RED),
                requester.m_142081_()
            );
            return false;
        }
        
        // Check distance
        if (!arePlayersInRange(requester, target)) {
            requester.m_6352_(
                new TranslatableComponent("trade.error.too_far", target.m_5446_())
                    .m_130940_(ChatFormatting.RED),
                requester.m_142081_()
            );
            return false;
        }
        
        // Check cooldown
        long currentTime = System.currentTimeMillis();
        // Cooldown is keyed by requester only, so one player cannot send a new request to anyone
        // within 3000 ms of the last one.
        Long lastRequest = requestCooldowns.get(requester.m_142081_());
        if (lastRequest != null && currentTime - lastRequest < REQUEST_COOLDOWN_MS) {
            // Integer division rounds down: with 2500 ms left this shows 2, and with under 1000 ms
            // left it shows 0.
            long remaining = (REQUEST_COOLDOWN_MS - (currentTime - lastRequest)) / 1000;
            requester.m_6352_(
                new TranslatableComponent("trade.error.cooldown", remaining)
                    .m_130940_(ChatFormatting.RED),
                requester.m_142081_()
            );
            return false;
        }
        
        // Remove any existing request from this requester
        pendingRequests.remove(requester.m_142081_());
        
        // Create new request
        PendingRequest request = new PendingRequest(target.m_142081_(), currentTime);
        // One pending request per requester; a new request replaces the previous one, even if it
        // went to a different target.
        pendingRequests.put(requester.m_142081_(), request);
        requestCooldowns.put(requester.m_142081_(), currentTime);
        
        // Send confirmation to requester
        requester.m_6352_(
            new TranslatableComponent("trade.request.sent", target.m_5446_())
                .m_130940_(ChatFormatting.GREEN),
            requester.m_142081_()
        );
        
        // Send notification to target with accept and deny buttons
        Component acceptButton = new TextComponent("[✓ Accept]")
            .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD)
            .m_130938_(style -> style
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/trade accept " + requester.m_36316_().getName()))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, 
                    new TranslatableComponent("trade.request.hover.accept"))));
        
        // The accept and deny buttons run the commands by the requester's profile name, so the
        // target only has to click.
        Component denyButton = new TextComponent("[✗ Deny]")
            .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD)
            .m_130938_(style -> style
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/trade deny " + requester.m_36316_().getName()))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, 
                    new TranslatableComponent("trade.request.hover.deny"))));
        
        // The buttons are appended after the translated text, so the localized message always
        // comes first.
        Component message = new TranslatableComponent("trade.request.received", requester.m_5446_())
            .m_130940_(ChatFormatting.YELLOW)
            .m_7220_(new TextComponent(" "))
            .m_7220_(acceptButton)
            .m_7220_(new TextComponent(" "))
            .m_7220_(denyButton);
        
        target.m_6352_(message, target.m_142081_());
        
        return true;
    }
    
    /**
     * Accepts a trade request from requester
     * @return true if request was accepted successfully
     */
    public boolean acceptTradeRequest(ServerPlayer accepter, ServerPlayer requester) {
        // Expiry, busy and range checks below all remove the request, so a failed accept cannot be
        // retried.
        UUID accepterId = accepter.m_142081_();
        UUID requesterId = requester.m_142081_();
        
        // Check if request exists
        PendingRequest request = pendingRequests.get(requesterId);
        if (request == null || !request.targetId.equals(accepterId)) {
            accepter.m_6352_(
                new TranslatableComponent("trade.error.no_request", requester.m_5446_())
                    .m_130940_(ChatFormatting.RED),
                accepterId
            );
            return false;
        }
        
        // Check if request has expired
        long currentTime = System.currentTimeMillis();
        // Accept checks expiry itself, because tick() may not have swept this request yet.
        if (currentTime - request.timestamp > REQUEST_TIMEOUT_MS) {
            pendingRequests.remove(requesterId);
            accepter.m_6352_(
                new TranslatableComponent("trade.error.expired")
                    .m_130940_(ChatFormatting.RED),
                accepterId
            );
            return false;
        }
        
        // Check if either player is already in a trade
        if (isInTrade(accepterId) || isInTrade(requesterId)) {
            pendingRequests.remove(requesterId);
            accepter.m_6352_(
                new TranslatableComponent("trade.error.already_trading")
                    .m_130940_(ChatFormatting.RED),
                accepterId
            );
            return false;
        }
        
        // Check distance again
        if (!arePlayersInRange(accepter, requester)) {
            pendingRequests.remove(requesterId);
            accepter.m_6352_(
                new TranslatableComponent("trade.error.too_far", requester.m_5446_())
                    .m_130940_(ChatFormatting.RED),
                accepterId
            );
            return false;
        }
        
        // Create and store the session (requester -> accepter order)
        pendingRequests.remove(requesterId);
        TradeSession session = new TradeSession(requester, accepter);
        // The session is stored under both UUIDs, so a lookup from either player finds it;
        // removeTradeSession must clear both.
        activeSessions.put(requesterId, session);
        activeSessions.put(accepterId, session);
        
        // Initialize the trade session
        session.initialize();
        
        return true;
    }
    
    /**
     * Denies a trade request from requester
     * @return true if request was denied successfully
     */
    public boolean denyTradeRequest(ServerPlayer denier, ServerPlayer requester) {
        UUID denierId = denier.m_142081_();
        UUID requesterId = requester.m_142081_();
        
        // Check if request exists
        PendingRequest request = pendingRequests.get(requesterId);
        if (request == null || !request.targetId.equals(denierId)) {
            denier.m_6352_(
                new TranslatableComponent("trade.error.no_request", requester.m_5446_())
                    .m_130940_(ChatFormatting.RED),
                denierId
            );
            return false;
        }
        
        // Remove the pending request
        pendingRequests.remove(requesterId);
        
        // Send confirmation messages
        denier.m_6352_(
            new TranslatableComponent("trade.request.denied.self", requester.m_5446_())
                .m_130940_(ChatFormatting.YELLOW),
            denierId
        );
        
        requester.m_6352_(
            new TranslatableComponent("trade.request.denied.other", denier.m_5446_())
                .m_130940_(ChatFormatting.RED),
            requesterId
        );
        
        return true;
    }
    
    /**
     * Gets the active trade session for a player
     */
    @Nullable
    public TradeSession getTradeSession(UUID playerId) {
        return activeSessions.get(playerId);
    }
    
    /**
     * Checks if a player is in an active trade
     */
    public boolean isInTrade(UUID playerId) {
        return activeSessions.containsKey(playerId);
    }
    
    /**
     * Removes a trade session (called when trade ends)
     */
    public void removeTradeSession(TradeSession session) {
        activeSessions.remove(session.getPlayer1().m_142081_());
        activeSessions.remove(session.getPlayer2().m_142081_());
        // The trade screen moves inventory items and the cursor on the client alone, so the
        // server sends both players' inventories again once the trade is over.
        session.getPlayer1().f_36096_.m_150429_();
        session.getPlayer2().f_36096_.m_150429_();
    }
    
    /**
     * Checks if two players are within trade range
     */
    public static boolean arePlayersInRange(ServerPlayer player1, ServerPlayer player2) {
        // Different level objects mean different dimensions, so positions there cannot be
        // compared.
        if (player1.f_19853_ != player2.f_19853_) {
            return false;
        }
        
        Vec3 pos1 = player1.m_20182_();
        Vec3 pos2 = player2.m_20182_();
        // Straight-line 3D distance, not squared; the range check is inclusive, so exactly 5.0
        // blocks still counts as in range.
        double distance = pos1.m_82554_(pos2);
        
        return distance <= MAX_TRADE_DISTANCE;
    }
    
    /**
     * Periodic cleanup of expired requests and distance checks
     */
    public void tick() {
        long currentTime = System.currentTimeMillis();
        
        // Clean up expired requests
        pendingRequests.entrySet().removeIf(entry -> 
            currentTime - entry.getValue().timestamp > REQUEST_TIMEOUT_MS
        );
        
        // Check active sessions for distance
        for (TradeSession session : new HashSet<>(activeSessions.values())) {
            // A session sits under two keys, so the loop runs over a set that holds each session once;
            // cancel() removes entries from activeSessions, which this copy is not affected by.
            if (!arePlayersInRange(session.getPlayer1(), session.getPlayer2())) {
                session.cancel(TradeCancelReason.OUT_OF_RANGE);
            }
        }
    }
    
    /**
     * Cleanup when a player disconnects
     */
    public void cleanupPlayer(UUID playerId) {
        // Cancel their trade session if any
        TradeSession session = activeSessions.get(playerId);
        // Only the player's own outgoing request is dropped; requests other players sent to this
        // player stay until they time out.
        if (session != null) {
            session.cancel(TradeCancelReason.PLAYER_DISCONNECT);
        }
        
        // Remove any pending requests
        pendingRequests.remove(playerId);
        requestCooldowns.remove(playerId);
    }
    
    /**
     * Represents a pending trade request
     */
    private static class PendingRequest {
        private final UUID targetId;
        private final long timestamp;
        
        PendingRequest(UUID targetId, long timestamp) {
            this.targetId = targetId;
            this.timestamp = timestamp;
        }
    }
}
