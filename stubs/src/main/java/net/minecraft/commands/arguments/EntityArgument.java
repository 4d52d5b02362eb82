// Stand-in for Minecraft's EntityArgument (not the real class): a player name argument, looked up among the
// online players in any case.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    private static final SimpleCommandExceptionType NO_PLAYERS_FOUND =
        new SimpleCommandExceptionType(new TranslatableComponent("argument.entity.notfound.player"));

    /** player */
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    /** getPlayer */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getServer().getPlayerByName(context.getArgument(name, String.class));
        if (player == null) {
            throw NO_PLAYERS_FOUND.create();
        }
        return player;
    }

    @Override
    public String parse(String word) {
        // Keeps the typed word as a player name; Minecraft's EntityArgument parses it into an
        // entity selector, so selectors such as @p are not read here.
        return word;
    }
}
