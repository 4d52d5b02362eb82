// Stand-in for Minecraft's client (not the real class): one per connected player. The host acts through it as
// that player would: it prints the open screen as text (one line per view: id, [x,y widthxheight], what it
// shows), clicks a view read off that printout, and types keys.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.level.ServerPlayer;

import org.lwjgl.glfw.GLFW;

public class Minecraft {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    private static final Pattern VIEW_LINE = Pattern.compile("\\s*(\\S+) \\[(-?\\d+),(-?\\d+) (\\d+)x(\\d+)] ?(.*)");

    private static Minecraft current;

    /** player */
    public final LocalPlayer f_91074_;
    /** screen */
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ServerPlayer serverPlayer;
    private final StringBuilder frame = new StringBuilder();

    public Minecraft(ServerPlayer serverPlayer, LocalPlayer player) {
        this.serverPlayer = serverPlayer;
        this.f_91074_ = player;
    }

    /** getInstance: the client being served or acted through. */
    public static Minecraft m_91087_() {
        // This is null unless it was set or is inside act, whereas the game's instance is always
        // set.
        return current;
    }

    public static void setCurrent(Minecraft client) {
        current = client;
    }

    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    public void execute(Runnable task) {
        // This runs at once on the calling thread; the game hands tasks from other threads to its
        // own thread.
        task.run();
    }

    /** setScreen */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) {
            f_91080_.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, WIDTH, HEIGHT);
        }
    }

    /** getItemRenderer */
    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** Adds drawn text to the screen printout being rendered. */
    public void draw(String text) {
        frame.append(text);
    }

    /** The open screen as text; empty when no screen is open. */
    public String render() {
        frame.setLength(0);
        act(() -> {
            if (f_91080_ != null) {
                f_91080_.m_6305_(new PoseStack(), 0, 0, 0);
            }
        });
        return frame.toString();
    }

    /** Presses and releases the left button on the middle of the view with this id, or that shows this text. */
    public void click(String view) {
        for (String line : render().split("\n")) {
            Matcher matcher = VIEW_LINE.matcher(line);
            if (matcher.matches() && (matcher.group(1).equals(view) || matcher.group(6).equals(view))) {
                double x = Integer.parseInt(matcher.group(2)) + Integer.parseInt(matcher.group(4)) / 2.0;
                double y = Integer.parseInt(matcher.group(3)) + Integer.parseInt(matcher.group(5)) / 2.0;
                act(() -> {
                    f_91080_.m_6375_(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT);
                    // The press may have closed the screen.
                    if (f_91080_ != null) {
                        f_91080_.m_6348_(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT);
                    }
                });
                return;
            }
        }
        throw new IllegalArgumentException("No view " + view + " on the screen of " + serverPlayer.m_36316_().getName());
    }

    /** Types the text into the open screen; '\b' presses backspace. */
    public void type(String text) {
        act(() -> text.chars().forEach(c -> {
            if (c == '\b') {
                f_91080_.m_7933_(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
            } else {
                f_91080_.m_5534_((char) c, 0);
            }
        }));
    }

    /** The window is resized: the open screen is initialised again at the new size, as the game does. */
    public void resize(int width, int height) {
        act(() -> f_91080_.m_6575_(this, width, height));
    }

    public void tick() {
        act(() -> {
            if (f_91080_ != null) {
                f_91080_.m_96624_();
            }
        });
    }

    /** Runs the action with this client current, as its player's own input would. */
    public void act(Runnable action) {
        Minecraft previous = current;
        current = this;
        try {
            action.run();
        } finally {
            current = previous;
        }
    }
}
