/*
 * Runs the trade flow end to end against a MinecraftServer built for the Immerse mod. Players join
 * at chosen x positions, type /trade commands, click chat links and screen views. The assertions
 * read chat lines, rendered screen text and the server's TradeSession. The helpers wrap the common
 * steps: join names players and gives them items, trade sends a request and accepts it, offer
 * moves an inventory slot into a trade slot with two clicks, and shown pulls a view's text from
 * the client's render output.
 */
package com.elrolio.immerse.trading;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrolio.immerse.Immerse;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * The trade as the stand-in host runs it: typed command lines, chat clicks, packets through the channel and clicks
 * on the players' screens. Each test uses players of its own, so the shared manager keeps no state between them.
 */
class TradeTest {

    private static final MinecraftServer server = new MinecraftServer(Immerse.class);
    /**
     * The counter keeps running across tests, so names are Player1, Player2 and so on in run order
     * and never repeat; no test may depend on a particular number.
     */
    private static int joined;

    private static ServerPlayer join(double x, ItemStack... items) {
        // Pre-increment makes the first name Player1. Every player stands at y 64 and z 0, so only
        // x sets the distance between two players. The refusal test puts one at x 5.1, which is
        // refused as too far, while x 3 elsewhere is accepted.
        ServerPlayer player = server.join("Player" + ++joined, server.overworld, new Vec3(x, 64, 0));
        // Items go in through m_36054_ in argument order; the tests then treat the first item as
        // hotbar-slot-0 and the second as hotbar-slot-1.
        for (ItemStack item : items) {
            player.m_150109_().m_36054_(item);
        }
        return player;
    }

    private static String name(ServerPlayer player) {
        return player.m_36316_().getName();
    }

    /**
     * Needs at least one chat line; with an empty list, get(-1) throws IndexOutOfBoundsException.
     */
    private static String lastChat(ServerPlayer player) {
        List<Component> chat = player.getChat();
        return chat.get(chat.size() - 1).getString();
    }

    /** What the view with this id shows on the player's screen. */
    private static String shown(ServerPlayer player, String id) {
        // (?m) lets ^ and $ match at each line of the render. The pattern captures whatever
        // follows "id [..." and its closing bracket, with the space optional, so an empty view
        // gives "". For example, "  other-slot-4 [...] minecraft:diamond x10" yields
        // "minecraft:diamond x10". find takes the first matching line only.
        Matcher matcher = Pattern.compile("(?m)^\\s*" + id + " \\[[^]]*] ?(.*)$").matcher(player.getClient().render());
        assertTrue(matcher.find(), id + " is not on the screen");
        return matcher.group(1);
    }

    private static void trade(ServerPlayer requester, ServerPlayer target) {
        // Both the command and the chat click must return 1, the success result. The server then
        // advances one tick before the caller goes on.
        assertEquals(1, server.runCommand(requester, "/trade " + name(target)));
        assertEquals(1, server.clickChat(target, "[✓ Accept]"));
        server.tick();
    }

    private static void offer(ServerPlayer player, String inventorySlot, String tradeSlot) {
        // The first click picks the stack up on the client screen and the second drops it into the
        // trade slot, as a player would. The server then checks the offer against its own
        // inventory.
        player.getClient().click(inventorySlot);
        player.getClient().click(tradeSlot);
    }

    private static TradeSession session(ServerPlayer player) {
        // Null once the player has no session; several tests assert this after a trade ends.
        return TradeRequestManager.getInstance().getTradeSession(player.m_142081_());
    }

    @Test
    void requestReachesTheTargetWhoCanDenyIt() {
        ServerPlayer alice = join(0);
        ServerPlayer bob = join(3);

        // The lowercased target name still resolves, so the command finds players whatever the
        // case of the name.
        assertEquals(1, server.runCommand(alice, "trade " + name(bob).toLowerCase()));
        assertEquals("Trade request sent to " + name(bob) + ".", lastChat(alice));
        assertEquals(name(alice) + " wants to trade with you. [✓ Accept] [✗ Deny]", lastChat(bob));

        assertEquals(1, server.clickChat(bob, "[✗ Deny]"));
        assertEquals("You denied the trade request from " + name(alice) + ".", lastChat(bob));
        assertEquals(name(bob) + " denied your trade request.", lastChat(alice));
        // After a denial the request is gone, so a later accept from the command line returns 0.
        assertEquals(0, server.runCommand(bob, "trade accept " + name(alice)));
    }

    @Test
    void requestIsRefusedWhereTheRulesSay() {
        ServerPlayer alice = join(0);
        // x 5.1 is beyond the allowed distance. The next player shares the requester's coordinates
        // but is given a different Level, which is also reported as too far away.
        ServerPlayer far = join(5.1);
        ServerPlayer elsewhere = join(0);
        elsewhere.f_19853_ = new Level();
        ServerPlayer bob = join(1);
        ServerPlayer carol = join(2);

        assertEquals(0, server.runCommand(alice, "trade " + name(alice)));
        assertEquals("You cannot trade with yourself.", lastChat(alice));
        assertEquals(0, server.runCommand(alice, "trade " + name(far)));
        assertEquals(name(far) + " is too far away to trade.", lastChat(alice));
        assertEquals(0, server.runCommand(alice, "trade " + name(elsewhere)));
        assertEquals(name(elsewhere) + " is too far away to trade.", lastChat(alice));

        // While two players are in a session, the requester cannot start another trade and the
        // target cannot be asked for one.
        trade(bob, carol);
        assertEquals(0, server.runCommand(bob, "trade " + name(alice)));
        assertEquals("You are already trading.", lastChat(bob));
        assertEquals(0, server.runCommand(alice, "trade " + name(carol)));
        assertEquals(name(carol) + " is already trading.", lastChat(alice));

        ServerPlayer dave = join(0);
        // A second request to the same target straight after the first is refused with a message
        // that starts "Please wait"; the wait time itself is not checked.
        assertEquals(1, server.runCommand(alice, "trade " + name(dave)));
        assertEquals(0, server.runCommand(alice, "trade " + name(dave)));
        assertTrue(lastChat(alice).startsWith("Please wait "), lastChat(alice));

        int daveMessages = dave.getChat().size();
        // A command with no player as its source returns 0 and sends the target nothing. The chat
        // size is compared rather than the last line, because no line may be added at all.
        assertEquals(0, server.runCommand(null, "trade " + name(dave)));
        assertEquals(daveMessages, dave.getChat().size());
    }

    @Test
    void acceptOpensBothScreensOnlyForTheRequestsTarget() {
        ServerPlayer alice = join(0);
        ServerPlayer bob = join(2);
        ServerPlayer carol = join(1);

        // Accept with no pending request is refused with its own message.
        assertEquals(0, server.runCommand(bob, "trade accept " + name(alice)));
        assertEquals("You have no trade request from " + name(alice) + ".", lastChat(bob));
        server.runCommand(alice, "trade " + name(bob));
        // A third player cannot accept a request meant for someone else, and that player's client
        // keeps f_91080_ null.
        assertEquals(0, server.runCommand(carol, "trade accept " + name(alice)));
        assertNull(carol.getClient().f_91080_);

        // Accepting through the chat link opens the screen on both clients, each titled with the
        // partner's name.
        assertEquals(1, server.clickChat(bob, "[✓ Accept]"));
        assertEquals("Trading with " + name(bob), shown(alice, "trade-title"));
        assertEquals("Trading with " + name(alice), shown(bob, "trade-title"));
        assertEquals("Trading with " + name(alice) + ".", lastChat(bob));
    }

    @Test
    void testCommandOpensTheScreenForTheCaller() {
        ServerPlayer alice = join(0);

        // "trade test" needs no second player; the screen shows the fixed partner name "Test
        // Player".
        assertEquals(1, server.runCommand(alice, "trade test"));
        assertEquals("Trading with Test Player", shown(alice, "trade-title"));
        assertEquals("Opening trade GUI for testing...", lastChat(alice));
    }

    @Test
    void offersShowOnBothScreens() {
        ServerPlayer alice = join(0, new ItemStack("minecraft:diamond", 10));
        ServerPlayer bob = join(2, new ItemStack("minecraft:emerald", 3));
        trade(alice, bob);

        // The offer shows in the owner's local-slot-4 and at the same index in the partner's
        // other-slot-4, while the partner's own local side stays empty; the offer must still show
        // after the partner's screen is resized.
        offer(alice, "hotbar-slot-0", "local-slot-4");
        assertEquals("minecraft:diamond x10", shown(alice, "local-slot-4"));
        assertEquals("minecraft:diamond x10", shown(bob, "other-slot-4"));
        assertEquals("", shown(bob, "local-slot-4"));
        bob.getClient().resize(320, 200);
        assertEquals("minecraft:diamond x10", shown(bob, "other-slot-4"));

        // Clicking a filled trade slot takes the stack back out and clears it on both screens; a
        // click on the empty hotbar slot then puts it down again.
        alice.getClient().click("local-slot-4");
        assertEquals("", shown(alice, "local-slot-4"));
        assertEquals("", shown(bob, "other-slot-4"));
        alice.getClient().click("hotbar-slot-0");
        assertEquals("minecraft:diamond x10", shown(alice, "hotbar-slot-0"));

        // An edit on the client alone: the server still counts 10 diamonds, so 20 are refused.
        alice.getClient().f_91074_.m_150109_().m_6836_(1, new ItemStack("minecraft:diamond", 10));
        offer(alice, "hotbar-slot-0", "local-slot-0");
        offer(alice, "hotbar-slot-1", "local-slot-1");
        assertEquals("minecraft:diamond x10", shown(bob, "other-slot-0"));
        assertEquals("", shown(bob, "other-slot-1"));

        alice.getClient().click("local-currency-input");
        // "\b" deletes the last typed character, so 250 becomes 25, and the partner's display
        // shows 25.
        alice.getClient().type("250\b");
        assertEquals("25", shown(bob, "other-currency-display"));
    }

    @Test
    void aChangeAfterAConfirmResetsBothConfirmations() {
        ServerPlayer alice = join(0, new ItemStack("minecraft:diamond", 10));
        ServerPlayer bob = join(2);
        trade(alice, bob);

        // The requester is player 1 in the session, and one confirm from that player shows
        // "Partner ready" to the other. Any change to the offer afterwards, here the partner
        // typing a currency of 7, clears both flags and tells both players.
        alice.getClient().click("Confirm");
        assertTrue(session(alice).isPlayer1Confirmed());
        assertEquals("Partner ready", shown(bob, "other-status-label"));
        bob.getClient().click("local-currency-input");
        bob.getClient().type("7");

        assertFalse(session(alice).isPlayer1Confirmed());
        assertFalse(session(alice).isPlayer2Confirmed());
        assertEquals("The offer changed, so both confirmations were reset.", lastChat(alice));
        assertEquals("The offer changed, so both confirmations were reset.", lastChat(bob));
        assertEquals("", shown(alice, "local-status-label"));
        assertEquals("", shown(bob, "other-status-label"));

        // Both players confirm after the last change, so the trade completes: the diamonds from
        // hotbar slot 0 land in the partner's slot 0, and the session is removed.
        offer(alice, "hotbar-slot-0", "local-slot-0");
        alice.getClient().click("Confirm");
        assertTrue(session(alice).isPlayer1Confirmed());
        bob.getClient().click("Confirm");
        assertEquals("10 minecraft:diamond", bob.m_150109_().m_8020_(0).toString());
        assertNull(session(alice));
    }

    @Test
    void confirmByBothSwapsTheItemsAndDropsWhatDoesNotFit() {
        ServerPlayer alice = join(0, new ItemStack("minecraft:diamond", 10), new ItemStack("minecraft:gold_ingot", 5));
        ServerPlayer bob = join(2, new ItemStack("minecraft:emerald", 32));
        // Both players share one new Level, so items that do not fit are dropped where the test
        // can read them back. The loop fills the partner's slots 1 to 35 with dirt, which leaves
        // only slot 0, the one holding the emeralds.
        bob.f_19853_ = alice.f_19853_ = new Level();
        for (int slot = 1; slot < 36; slot++) {
            bob.m_150109_().m_6836_(slot, new ItemStack("minecraft:dirt", 64));
        }
        trade(alice, bob);
        offer(alice, "hotbar-slot-0", "local-slot-0");
        offer(alice, "hotbar-slot-1", "local-slot-1");
        offer(bob, "hotbar-slot-0", "local-slot-0");

        alice.getClient().click("Confirm");
        bob.getClient().click("Confirm");

        // Trace: the partner hands over its 32 emeralds, which frees slot 0 for the 10 diamonds.
        // The 5 gold ingots then find no room and drop into the Level. The requester's slot 1,
        // emptied by offering the gold, stays empty.
        assertEquals("32 minecraft:emerald", alice.m_150109_().m_8020_(0).toString());
        assertTrue(alice.m_150109_().m_8020_(1).m_41619_());
        assertEquals("10 minecraft:diamond", bob.m_150109_().m_8020_(0).toString());
        assertEquals("[5 minecraft:gold_ingot]", bob.f_19853_.getDroppedItems().toString());
        assertNull(alice.getClient().f_91080_);
        assertNull(bob.getClient().f_91080_);
        assertNull(session(alice));
        assertEquals("Trade completed!", lastChat(bob));
    }

    @Test
    void cancelButtonClosesBothScreensWithTheReason() {
        ServerPlayer alice = join(0, new ItemStack("minecraft:diamond", 10));
        ServerPlayer bob = join(2);
        trade(alice, bob);
        // The diamonds are picked up on the client screen only, and then the partner cancels.
        alice.getClient().click("hotbar-slot-0");

        bob.getClient().click("Cancel");

        assertNull(alice.getClient().f_91080_);
        assertNull(bob.getClient().f_91080_);
        assertEquals("The trade was cancelled.", lastChat(alice));
        assertNull(session(alice));
        // The diamonds Alice picked up on her screen alone are back where the server holds them.
        assertEquals("10 minecraft:diamond", alice.getClient().f_91074_.m_150109_().m_8020_(0).toString());
        assertTrue(alice.getClient().f_91074_.f_36096_.m_142621_().m_41619_());
    }

    @Test
    void tradesEndWhenPlayersPartLeaveOrDie() {
        ServerPlayer alice = join(0);
        ServerPlayer bob = join(2);
        trade(alice, bob);
        // Moving 20 blocks apart ends the trade during the next tick, not at once, so the test
        // ticks before it checks.
        bob.setPos(new Vec3(20, 64, 0));
        server.tick();
        assertEquals("The trade was cancelled: you moved too far apart.", lastChat(alice));
        assertNull(alice.getClient().f_91080_);
        assertNull(session(bob));

        ServerPlayer carol = join(2);
        trade(carol, alice);
        // Leaving and dying cancel the session without a tick, and the partner's chat names the
        // reason.
        server.leave(carol);
        assertEquals("The trade was cancelled: a player left the game.", lastChat(alice));
        assertNull(session(alice));

        ServerPlayer dave = join(2);
        trade(dave, alice);
        server.kill(alice);
        assertEquals("The trade was cancelled: a player died.", lastChat(dave));
        assertNull(dave.getClient().f_91080_);
        assertNull(session(dave));
    }
}
