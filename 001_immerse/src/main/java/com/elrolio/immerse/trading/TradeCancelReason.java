package com.elrolio.immerse.trading;

/**
 * Reasons why a trade session was cancelled
 */
public enum TradeCancelReason {
    
    /**
     * Player explicitly cancelled the trade
     */
    PLAYER_CANCELLED("trade.cancel.player"),
    
    /**
     * Players moved too far apart
     */
    OUT_OF_RANGE("trade.cancel.out_of_range"),
    
    /**
     * One of the players disconnected from the server
     */
    PLAYER_DISCONNECT("trade.cancel.disconnect"),
    
    /**
     * One of the players died during the trade
     */
    PLAYER_DIED("trade.cancel.died"),
    
    /**
     * Trade GUI was closed
     */
    GUI_CLOSED("trade.cancel.gui_closed"),
    
    /**
     * An error occurred during the trade
     */
    ERROR("trade.cancel.error");
    
    /**
     * Passed to TranslatableComponent by callers, so each value must match a key in the language
     * files.
     */
    private final String translationKey;
    
    TradeCancelReason(String translationKey) {
        this.translationKey = translationKey;
    }
    
    public String getTranslationKey() {
        return this.translationKey;
    }
}
