/*
 * Provides the /trade command tree and hands each branch to the shared TradeRequestManager
 * instance. A bare player argument sends a request to that player, while the accept and deny
 * branches name the player who sent the request. Each handler takes the calling player from the
 * command source, lets the manager do every check and chat message, and turns its boolean into a
 * command result of 1 or 0. The test branch skips the request flow and sends the client an
 * OpenTradeGuiMessage directly.
 */
package com.elrolio.immerse.trading;

import com.elrolio.immerse.network.NetworkChannel;
import com.elrolio.immerse.trading.network.OpenTradeGuiMessage;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/**
 * Command handler for the /trade, /trade accept, /trade deny and /trade test commands
 */
public class TradeCommand {
    
    private static final SimpleCommandExceptionType ERROR_NOT_PLAYER = 
        new SimpleCommandExceptionType(new TranslatableComponent("trade.error.not_player"));
    
    private static final SimpleCommandExceptionType ERROR_PLAYER_NOT_FOUND = 
        new SimpleCommandExceptionType(new TranslatableComponent("trade.error.player_not_found"));
    
    /**
     * Registers the /trade commands
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The literal branches are registered alongside the player argument under the same "trade"
        // node, so "/trade accept X" and "/trade deny X" are separate paths from "/trade X".
        dispatcher.register(
            Commands.m_82127_("trade")
                .then(Commands.m_82127_("accept")
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(context -> acceptTrade(
                            context.getSource(),
                            EntityArgument.m_91474_(context, "player")
                        ))
                    )
                )
                .then(Commands.m_82127_("deny")
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(context -> denyTrade(
                            context.getSource(),
                            EntityArgument.m_91474_(context, "player")
                        ))
                    )
                )
                .then(Commands.m_82127_("test") // TEST COMMAND
                    .executes(context -> testTradeGui(context.getSource()))
                )
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(context -> sendTradeRequest(
                        context.getSource(),
                        EntityArgument.m_91474_(context, "player")
                    ))
                )
        );
    }
    
    /**
     * Sends a trade request to another player
     */
    private static int sendTradeRequest(CommandSourceStack source, ServerPlayer target) 
            throws CommandSyntaxException {
        ServerPlayer requester = source.m_81375_();
        TradeRequestManager manager = TradeRequestManager.getInstance();
        // On failure the manager has already sent the requester a red chat message (self-trade,
        // busy, too far or cooldown), so no command exception is thrown here.
        boolean success = manager.sendTradeRequest(requester, target);
        // A result of 1 marks success and 0 marks a refused request, which the manager reports
        // through chat.
        return success ? 1 : 0;
    }
    
    /**
     * Accepts a trade request from another player
     */
    private static int acceptTrade(CommandSourceStack source, ServerPlayer requester) 
            throws CommandSyntaxException {
        ServerPlayer accepter = source.m_81375_();
        TradeRequestManager manager = TradeRequestManager.getInstance();
        // This succeeds only if the requester's pending request targets this accepter, is no older
        // than 30 seconds, neither player is trading, and both players are within range; on
        // success the manager opens a TradeSession for the pair.
        boolean success = manager.acceptTradeRequest(accepter, requester);
        return success ? 1 : 0;
    }
    
    /**
     * Denies a trade request from another player
     */
    private static int denyTrade(CommandSourceStack source, ServerPlayer requester) 
            throws CommandSyntaxException {
        ServerPlayer denier = source.m_81375_();
        TradeRequestManager manager = TradeRequestManager.getInstance();
        // The request is removed only when it targets the denier; otherwise the denier is told
        // there is no request and nothing changes.
        boolean success = manager.denyTradeRequest(denier, requester);
        return success ? 1 : 0;
    }
    
    /**
     * Test command to open trade GUI directly for debugging
     */
    private static int testTradeGui(CommandSourceStack source) 
            throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        
        // Send the open trade GUI message directly for testing
        NetworkChannel.PLAY.getSimpleChannel()
            .send(PacketDistributor.PLAYER.with(() -> player), 
                new OpenTradeGuiMessage(
                    UUID.randomUUID(), // Dummy session ID for testing
                    new TextComponent("Test Player")
                ));
        
        player.m_6352_(
            new TextComponent("Opening trade GUI for testing...")
                .m_130940_(ChatFormatting.GREEN),
            player.m_142081_()
        );
        
        // This branch always reports success once the message is sent.
        return 1;
    }
}
