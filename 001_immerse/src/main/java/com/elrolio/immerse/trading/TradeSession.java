/*
 * Runs one exchange of items and currency between two server players. initialize opens the trade
 * screen on both clients. After that, updateSlot and updateCurrency change one side's offer, and
 * toggleConfirm flips that side's confirmation. Once both sides are confirmed, executeTrade moves
 * the offered stacks and removes the session through TradeRequestManager. An accepted change made
 * while a confirmation is set clears both confirmations, so an edited offer has to be confirmed
 * again. Every change is mirrored to the clients with network messages whose isOtherPlayer flag
 * tells the receiver whether the value is its partner's.
 */
package com.elrolio.immerse.trading;

import com.elrolio.immerse.network.NetworkChannel;
import com.elrolio.immerse.trading.network.CancelTradeMessage;
import com.elrolio.immerse.trading.network.OpenTradeGuiMessage;
import com.elrolio.immerse.trading.network.TradeCompletedMessage;
import com.elrolio.immerse.trading.network.UpdateTradeConfirmMessage;
import com.elrolio.immerse.trading.network.UpdateTradeCurrencyMessage;
import com.elrolio.immerse.trading.network.UpdateTradeSlotMessage;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;

public class TradeSession
{
    private static final Logger logger = LogUtils.getLogger();
    
    /**
     * Fixes the length of each side's offer list and the slot range 0 to 8 that updateSlot
     * accepts.
     */
    public static final int MAX_TRADE_SLOTS = 9;
    
    private final ServerPlayer player1;
    private final ServerPlayer player2;
    /**
     * One entry per slot for each side. The constructor fills both lists to MAX_TRADE_SLOTS, and
     * this class changes them only with set, so the indices stay 0 to 8.
     */
    private final List<ItemStack> player1Items;
    private final List<ItemStack> player2Items;
    /**
     * Offered currency per side. It is zero until updateCurrency sets it to a non-negative amount.
     */
    private int player1Currency;
    private int player2Currency;
    /**
     * Each side's locked flag is kept equal to its confirmed flag: toggleConfirm copies confirmed
     * into locked, and each reset clears all four flags together.
     */
    private boolean player1Confirmed;
    private boolean player2Confirmed;
    /**
     * While a side's flag is true, updateSlot and updateCurrency refuse that side's changes with a
     * red slots_locked chat line.
     */
    private boolean player1SlotsLocked;
    private boolean player2SlotsLocked;
    
    public TradeSession(ServerPlayer player1, ServerPlayer player2)
    {
        this.player1 = player1;
        this.player2 = player2;
        this.player1Items = new ArrayList<>(MAX_TRADE_SLOTS);
        this.player2Items = new ArrayList<>(MAX_TRADE_SLOTS);
        
        // Every slot starts as ItemStack.f_41583_, so get and set work on all nine indices from
        // the start.
        for (int i = 0; i < MAX_TRADE_SLOTS; i++)
        {
            this.player1Items.add(ItemStack.f_41583_);
            this.player2Items.add(ItemStack.f_41583_);
        }
        
        this.player1Currency = 0;
        this.player2Currency = 0;
        this.player1Confirmed = false;
        this.player2Confirmed = false;
        this.player1SlotsLocked = false;
        this.player2SlotsLocked = false;
    }
    
    /**
     * Sends each player an OpenTradeGuiMessage whose otherPlayerId and otherPlayerName are the
     * partner's m_142081_ and m_5446_ values. It then sends each player a green trade.started chat
     * line naming the partner.
     */
    public void initialize()
    {
        logger.debug("Initializing trade session between {} and {}", 
            this.player1.m_36316_().getName(), 
            this.player2.m_36316_().getName());
        
        // Open GUI for both players
        NetworkChannel.PLAY.getSimpleChannel()
            .send(PacketDistributor.PLAYER.with(() -> this.player1), 
                new OpenTradeGuiMessage(this.player2.m_142081_(), this.player2.m_5446_()));
        
        NetworkChannel.PLAY.getSimpleChannel()
            .send(PacketDistributor.PLAYER.with(() -> this.player2), 
                new OpenTradeGuiMessage(this.player1.m_142081_(), this.player1.m_5446_()));
        
        this.player1.m_6352_(new TranslatableComponent("trade.started", this.player2.m_5446_())
            .m_130940_(ChatFormatting.GREEN), this.player1.m_142081_());
        
        this.player2.m_6352_(new TranslatableComponent("trade.started", this.player1.m_5446_())
            .m_130940_(ChatFormatting.GREEN), this.player2.m_142081_());
    }
    
    /**
     * Replaces one of the sender's slots and returns whether the change was accepted. It rejects
     * an index outside 0 to 8 and a locked side, and a stack that fails the m_41619_ check is also
     * checked against the sender's inventory. On success it stores the m_41777_ result, clears any
     * confirmations, and sends the new stack to both players.
     */
    public boolean updateSlot(ServerPlayer player, int slotIndex, ItemStack itemStack)
    {
        // This check runs first, so the set call below never gets an index outside the nine slots.
        if (slotIndex < 0 || slotIndex >= MAX_TRADE_SLOTS)
        {
            return false;
        }
        
        // Any sender whose m_142081_ value differs from player1's is handled as player2.
        boolean isPlayer1 = player.m_142081_().equals(this.player1.m_142081_());
        List<ItemStack> items = isPlayer1 ? this.player1Items : this.player2Items;
        boolean isLocked = isPlayer1 ? this.player1SlotsLocked : this.player2SlotsLocked;
        
        if (isLocked)
        {
            player.m_6352_(new TranslatableComponent("trade.error.slots_locked")
                .m_130940_(ChatFormatting.RED), player.m_142081_());
            return false;
        }
        
        // Check if the player has the item, counting what is already offered in other slots
        if (!itemStack.m_41619_())
        {
            // Matching stacks in the sender's other slots are added, because one inventory must
            // cover all of them. The slot being replaced is skipped so its old content is not
            // counted. Example: slot 0 holds 20 of a stack and 10 more go into slot 3, so required
            // is 30 and an inventory holding 25 fails.
            int required = itemStack.m_41613_() + this.countOffered(items, itemStack, slotIndex);
            boolean hasItem = this.countInInventory(player, itemStack) >= required;
            
            if (!hasItem)
            {
                logger.warn("Player {} tried to trade item they don't have: {}", 
                    player.m_36316_().getName(), itemStack);
                // This rejection is only logged and returned. Unlike the locked case, the sender
                // gets no chat line.
                return false;
            }
        }
        
        // Update the slot
        items.set(slotIndex, itemStack.m_41777_());
        
        // Reset confirmations when items change
        if (this.player1Confirmed || this.player2Confirmed)
        {
            // A locked side has already returned, so the changing side is unconfirmed here.
            // Entering this branch therefore always undoes the partner's confirmation, and both
            // pairs of flags are cleared together to keep locked equal to confirmed.
            this.player1Confirmed = false;
            this.player2Confirmed = false;
            this.player1SlotsLocked = false;
            this.player2SlotsLocked = false;
            
            this.player1.m_6352_(new TranslatableComponent("trade.confirmation_reset")
                .m_130940_(ChatFormatting.YELLOW), this.player1.m_142081_());
            
            this.player2.m_6352_(new TranslatableComponent("trade.confirmation_reset")
                .m_130940_(ChatFormatting.YELLOW), this.player2.m_142081_());
            // The cleared flags reach both clients before the slot updates below are sent.
            this.sendConfirmations();
        }
        
        // Notify the other player; true marks the slot as the partner's on that player's screen
        ServerPlayer otherPlayer = isPlayer1 ? this.player2 : this.player1;
        NetworkChannel.PLAY.getSimpleChannel()
            .send(PacketDistributor.PLAYER.with(() -> otherPlayer), 
                new UpdateTradeSlotMessage(slotIndex, itemStack, true));
        
        // Show the accepted change in the changer's own grid
        NetworkChannel.PLAY.getSimpleChannel()
            .send(PacketDistributor.PLAYER.with(() -> player), 
                new UpdateTradeSlotMessage(slotIndex, itemStack, false));
        
        return true;
    }
    
    /**
     * Sets the sender's offered amount under the same rules as updateSlot: locked sides are
     * rejected, and an accepted change clears any confirmation. Only the partner is sent an
     * UpdateTradeCurrencyMessage; the sender gets no echo.
     */
    public boolean updateCurrency(ServerPlayer player, int amount)
    {
        // Zero passes, so an offer of currency can be set back to none.
        if (amount < 0)
        {
            return false;
        }
        
        boolean isPlayer1 = player.m_142081_().equals(this.player1.m_142081_());
        boolean isLocked = isPlayer1 ? this.player1SlotsLocked : this.player2SlotsLocked;
        
        if (isLocked)
        {
            player.m_6352_(new TranslatableComponent("trade.error.slots_locked")
                .m_130940_(ChatFormatting.RED), player.m_142081_());
            return false;
        }
        
        if (isPlayer1)
        {
            this.player1Currency = amount;
        }
        else
        {
            this.player2Currency = amount;
        }
        
        // Reset confirmations when currency changes
        if (this.player1Confirmed || this.player2Confirmed)
        {
            // This is the same reset as in updateSlot. The sender passed the lock check, so it is
            // the partner's confirmation that gets undone.
            this.player1Confirmed = false;
            this.player2Confirmed = false;
            this.player1SlotsLocked = false;
            this.player2SlotsLocked = false;
            
            this.player1.m_6352_(new TranslatableComponent("trade.confirmation_reset")
                .m_130940_(ChatFormatting.YELLOW), this.player1.m_142081_());
            
            this.player2.m_6352_(new TranslatableComponent("trade.confirmation_reset")
                .m_130940_(ChatFormatting.YELLOW), this.player2.m_142081_());
            this.sendConfirmations();
        }
        
        // Notify the other player; true marks the amount as the partner's on that player's screen
        ServerPlayer otherPlayer = isPlayer1 ? this.player2 : this.player1;
        NetworkChannel.PLAY.getSimpleChannel()
            .send(PacketDistributor.PLAYER.with(() -> otherPlayer), 
                new UpdateTradeCurrencyMessage(amount, true));
        
        return true;
    }
    
    /**
     * Flips the sender's confirmation and sets its lock to match. A confirmed side cannot edit its
     * offer until it toggles again or the partner's accepted change resets both sides. Returns
     * true every time, and runs the trade on the toggle that leaves both sides confirmed.
     */
    public boolean toggleConfirm(ServerPlayer player)
    {
        boolean isPlayer1 = player.m_142081_().equals(this.player1.m_142081_());
        
        if (isPlayer1)
        {
            this.player1Confirmed = !this.player1Confirmed;
            this.player1SlotsLocked = this.player1Confirmed;
            
            player.m_6352_(this.player1Confirmed ? 
                new TranslatableComponent("trade.confirmed")
                    .m_130940_(ChatFormatting.GREEN) :
                new TranslatableComponent("trade.unconfirmed")
                    .m_130940_(ChatFormatting.YELLOW),
                player.m_142081_());
        }
        else
        {
            this.player2Confirmed = !this.player2Confirmed;
            this.player2SlotsLocked = this.player2Confirmed;
            
            player.m_6352_(this.player2Confirmed ? 
                new TranslatableComponent("trade.confirmed")
                    .m_130940_(ChatFormatting.GREEN) :
                new TranslatableComponent("trade.unconfirmed")
                    .m_130940_(ChatFormatting.YELLOW),
                player.m_142081_());
        }
        
        // Both clients get the new flags before executeTrade runs, so they show the final state
        // even when the trade then completes or is cancelled.
        this.sendConfirmations();
        
        // Check if both players have confirmed
        if (this.player1Confirmed && this.player2Confirmed)
        {
            // The flags are not cleared afterwards, because every path through executeTrade ends
            // the session.
            this.executeTrade();
        }
        
        return true;
    }
    
    /**
     * Tells each player its own confirmation (false) and the partner's (true).
     */
    private void sendConfirmations()
    {
        for (ServerPlayer player : List.of(this.player1, this.player2))
        {
            // Comparing references is enough, because the loop only visits the two player fields.
            boolean isPlayer1 = player == this.player1;
            NetworkChannel.PLAY.getSimpleChannel()
                .send(PacketDistributor.PLAYER.with(() -> player), 
                    new UpdateTradeConfirmMessage(isPlayer1 ? this.player1Confirmed : this.player2Confirmed, false));
            NetworkChannel.PLAY.getSimpleChannel()
                .send(PacketDistributor.PLAYER.with(() -> player), 
                    new UpdateTradeConfirmMessage(isPlayer1 ? this.player2Confirmed : this.player1Confirmed, true));
        }
    }
    
    /**
     * Both inventory checks run before anything is removed, so a failed range or holdings check
     * cancels with nothing moved. Items are then taken from player1, then from player2. They are
     * handed over only after both removals succeed, with each side receiving the other's offered
     * stacks. Every path ends the session, through removeTradeSession on success or through cancel
     * otherwise, including any exception caught below.
     */
    private void executeTrade()
    {
        logger.info("Executing trade between {} and {}", 
            this.player1.m_36316_().getName(), 
            this.player2.m_36316_().getName());
        
        try
        {
            // Verify players are still in range
            if (!TradeRequestManager.arePlayersInRange(this.player1, this.player2))
            {
                this.cancel(TradeCancelReason.OUT_OF_RANGE);
                return;
            }
            
            // Verify both players still hold everything they offered
            if (!this.hasOfferedItems(this.player1, this.player1Items)
                || !this.hasOfferedItems(this.player2, this.player2Items))
            {
                logger.warn("Trade between {} and {} offered items that are no longer held", 
                    this.player1.m_36316_().getName(), 
                    this.player2.m_36316_().getName());
                // Both players only see the generic ERROR reason; the detail goes to the log.
                this.cancel(TradeCancelReason.ERROR);
                return;
            }
            
            // Remove offered items from player1
            for (ItemStack stack : this.player1Items)
            {
                if (!stack.m_41619_())
                {
                    // A false result means the inventory ran short. Cancelling here returns before
                    // any of player2's items are taken.
                    if (!this.removeItemFromInventory(this.player1, stack))
                    {
                        logger.error("Failed to remove item {} from player {}", 
                            stack, this.player1.m_36316_().getName());
                        this.cancel(TradeCancelReason.ERROR);
                        return;
                    }
                }
            }
            
            // Remove offered items from player2
            for (ItemStack stack : this.player2Items)
            {
                if (!stack.m_41619_())
                {
                    if (!this.removeItemFromInventory(this.player2, stack))
                    {
                        logger.error("Failed to remove item {} from player {}", 
                            stack, this.player2.m_36316_().getName());
                        
                        // Return items to player1
                        for (ItemStack returnStack : this.player1Items)
                        {
                            if (!returnStack.m_41619_())
                            {
                                // This branch is reached only after the loop above finished for
                                // player1, so every non-empty offered stack of player1's is handed
                                // back.
                                this.player1.m_150109_().m_36054_(returnStack.m_41777_());
                            }
                        }
                        
                        this.cancel(TradeCancelReason.ERROR);
                        return;
                    }
                }
            }
            
            // Give items to respective players
            for (ItemStack stack : this.player1Items)
            {
                if (!stack.m_41619_())
                {
                    // When m_36054_ returns false, the stack goes to m_36176_ instead, so the
                    // handover carries on for every remaining stack.
                    if (!this.player2.m_150109_().m_36054_(stack.m_41777_()))
                    {
                        this.player2.m_36176_(stack.m_41777_(), false);
                    }
                }
            }
            
            for (ItemStack stack : this.player2Items)
            {
                if (!stack.m_41619_())
                {
                    if (!this.player1.m_150109_().m_36054_(stack.m_41777_()))
                    {
                        this.player1.m_36176_(stack.m_41777_(), false);
                    }
                }
            }
            
            // Notify players of completion
            this.player1.m_6352_(new TranslatableComponent("trade.completed")
                .m_130940_(ChatFormatting.GREEN), this.player1.m_142081_());
            
            this.player2.m_6352_(new TranslatableComponent("trade.completed")
                .m_130940_(ChatFormatting.GREEN), this.player2.m_142081_());
            
            // Tell both clients the trade completed
            NetworkChannel.PLAY.getSimpleChannel()
                .send(PacketDistributor.PLAYER.with(() -> this.player1), 
                    new TradeCompletedMessage());
            
            NetworkChannel.PLAY.getSimpleChannel()
                .send(PacketDistributor.PLAYER.with(() -> this.player2), 
                    new TradeCompletedMessage());
            
            // Remove trade session
            TradeRequestManager.getInstance().removeTradeSession(this);
        }
        catch (Exception e)
        {
            // An exception thrown after removals have started still ends in cancel, which notifies
            // both players and drops the session.
            logger.error("Error executing trade", e);
            this.cancel(TradeCancelReason.ERROR);
        }
    }
    
    /**
     * Ends the session for the given reason. Both players get a red chat line from
     * reason.getTranslationKey(), and both clients receive a CancelTradeMessage carrying the
     * reason. The session is then removed from TradeRequestManager. Neither the inventories nor
     * the offer lists are touched here.
     */
    public void cancel(TradeCancelReason reason)
    {
        logger.debug("Cancelling trade between {} and {}: {}", 
            this.player1.m_36316_().getName(), 
            this.player2.m_36316_().getName(), 
            reason);
        
        // Notify players
        this.player1.m_6352_(new TranslatableComponent(reason.getTranslationKey())
            .m_130940_(ChatFormatting.RED), this.player1.m_142081_());
        
        this.player2.m_6352_(new TranslatableComponent(reason.getTranslationKey())
            .m_130940_(ChatFormatting.RED), this.player2.m_142081_());
        
        // Tell both clients the trade was cancelled
        NetworkChannel.PLAY.getSimpleChannel()
            .send(PacketDistributor.PLAYER.with(() -> this.player1), 
                new CancelTradeMessage(reason));
        
        NetworkChannel.PLAY.getSimpleChannel()
            .send(PacketDistributor.PLAYER.with(() -> this.player2), 
                new CancelTradeMessage(reason));
        
        // Remove trade session
        TradeRequestManager.getInstance().removeTradeSession(this);
    }
    
    /**
     * Two stacks match only when both ItemStack.m_41746_ and m_41658_ accept them.
     * removeItemFromInventory applies the same pair inline, so counting and removal agree on which
     * inventory stacks belong to an offer.
     */
    private static boolean matchesStack(ItemStack a, ItemStack b)
    {
        return ItemStack.m_41746_(a, b) && ItemStack.m_41658_(a, b);
    }
    
    /**
     * Adds up the counts of every matching slot across all m_6643_ indices of the player's
     * m_150109_, so one offer may be covered by several inventory stacks.
     */
    private int countInInventory(ServerPlayer player, ItemStack stack)
    {
        int count = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++)
        {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            if (!invStack.m_41619_() && matchesStack(invStack, stack))
            {
                count += invStack.m_41613_();
            }
        }
        return count;
    }
    
    /**
     * Adds up the matching offered stacks, leaving out index skipIndex. Passing -1 leaves out
     * nothing, since no slot has that index.
     */
    private int countOffered(List<ItemStack> items, ItemStack stack, int skipIndex)
    {
        int count = 0;
        for (int i = 0; i < items.size(); i++)
        {
            ItemStack offered = items.get(i);
            if (i != skipIndex && !offered.m_41619_() && matchesStack(offered, stack))
            {
                count += offered.m_41613_();
            }
        }
        return count;
    }
    
    /**
     * Checks each offered stack against the total offered across all slots, not just that slot's
     * own count. Example: two slots of 16 matching items need 32 in the inventory, so holding 20
     * fails even though each slot alone would pass. An offer with nothing in it returns true.
     */
    private boolean hasOfferedItems(ServerPlayer player, List<ItemStack> items)
    {
        for (ItemStack stack : items)
        {
            if (!stack.m_41619_() && this.countInInventory(player, stack) < this.countOffered(items, stack, -1))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Takes the stack's count from matching inventory slots in index order, lowering each one with
     * m_41774_ by as much as it can give. Example: wanting 40 from slots holding 32 and 16 takes
     * 32, then 8, and returns true. Returns false when the matching slots run out before the count
     * is reached.
     */
    private boolean removeItemFromInventory(ServerPlayer player, ItemStack stack)
    {
        int remaining = stack.m_41613_();
        
        for (int i = 0; i < player.m_150109_().m_6643_(); i++)
        {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            
            if (ItemStack.m_41746_(invStack, stack) && ItemStack.m_41658_(invStack, stack))
            {
                int toRemove = Math.min(remaining, invStack.m_41613_());
                invStack.m_41774_(toRemove);
                remaining -= toRemove;
                
                if (remaining <= 0)
                {
                    return true;
                }
            }
        }
        
        return remaining == 0;
    }
    
    public ServerPlayer getPlayer1()
    {
        return player1;
    }
    
    public ServerPlayer getPlayer2()
    {
        return player2;
    }
    
    /**
     * Returns the session's own list, not a copy, so it always reflects the latest accepted
     * updateSlot calls.
     */
    public List<ItemStack> getPlayer1Items()
    {
        return player1Items;
    }
    
    public List<ItemStack> getPlayer2Items()
    {
        return player2Items;
    }
    
    public int getPlayer1Currency()
    {
        return player1Currency;
    }
    
    public int getPlayer2Currency()
    {
        return player2Currency;
    }
    
    public boolean isPlayer1Confirmed()
    {
        return player1Confirmed;
    }
    
    public boolean isPlayer2Confirmed()
    {
        return player2Confirmed;
    }
}
