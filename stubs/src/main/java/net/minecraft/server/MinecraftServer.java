// Stand-in for Minecraft's MinecraftServer (not the real class): the host of an integrated game. It loads mods as
// Forge does, puts players online (each with its own client), runs typed command lines and chat clicks as a
// player or the console, and ticks: server tick events, then inventory sync to the clients, then client screens.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);

    public final Level overworld = new Level();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Loads the mods (each class once per process, as Forge does) and sets up the commands. */
    public MinecraftServer(Class<?>... modClasses) {
        Language.getInstance().load("minecraft");
        for (Class<?> modClass : modClasses) {
            loadMod(modClass);
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    private static void loadMod(Class<?> modClass) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null || !declaredInModsToml(mod.value())) {
            throw new IllegalArgumentException(modClass.getName() + " is not a mod declared in META-INF/mods.toml");
        }
        Language.getInstance().load(mod.value());
        try {
            modClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + mod.value(), e);
        }
        LOGGER.info("Loaded mod {}", mod.value());
    }

    private static boolean declaredInModsToml(String modId) {
        try {
            for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    // This is a plain text search for modId="id", so spacing such as modId = "id"
                    // is missed, though Forge reads mods.toml as TOML.
                    if (new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("modId=\"" + modId + "\"")) {
                        return true;
                    }
                }
            }
            return false;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts a player online at the position, with a client of its own. */
    public ServerPlayer join(String name, Level level, Vec3 position) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(level, position, profile);
        player.setClient(new Minecraft(player, new LocalPlayer(level, position, profile)));
        players.add(player);
        return player;
    }

    public void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.setClient(null);
    }

    public void kill(ServerPlayer player) {
        // This only posts the event: nothing drops and the player is not killed, unlike Minecraft.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player));
    }

    /** The online player with this name, in any case, or null. */
    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.m_36316_().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * Runs a typed command line (a leading / is dropped) as the player, or as the console when the player is null;
     * a failure goes to the player's chat in red, or to the log. Returns the command's result, 0 on failure.
     */
    public int runCommand(ServerPlayer player, String line) {
        try {
            // Only syntax errors are caught; any other exception reaches the caller, whereas
            // Minecraft reports it as a failed command.
            return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, new CommandSourceStack(this, player));
        } catch (CommandSyntaxException e) {
            if (player != null) {
                player.m_6352_(new TextComponent(e.getMessage()).m_130940_(ChatFormatting.RED), player.m_142081_());
            } else {
                LOGGER.warn("Console command failed: {}", e.getMessage());
            }
            return 0;
        }
    }

    /** Clicks the text in the player's latest chat message that shows it: runs its click command as the player. */
    public int clickChat(ServerPlayer player, String text) {
        List<Component> chat = player.getChat();
        for (int i = chat.size() - 1; i >= 0; i--) {
            for (Component part : chat.get(i).getSiblings()) {
                ClickEvent click = part.getStyle().getClickEvent();
                if (part.getString().equals(text) && click != null && click.getAction() == ClickEvent.Action.RUN_COMMAND) {
                    return runCommand(player, click.getValue());
                }
            }
        }
        throw new IllegalArgumentException("No chat text " + text + " to click for " + player.m_36316_().getName());
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        // Nothing runs between the two phases, unlike Minecraft, which ticks the levels there.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        for (ServerPlayer player : List.copyOf(players)) {
            player.syncInventory();
            player.getClient().tick();
        }
    }
}
