// Stand-in for Bliss's View (not the real class): a leaf of the view tree, 18 x 18, with its style, its event bus
// and the bounds the plain layout gives it. Rendering writes one line per view to the screen printout:
// indent, id (or -), [x,y widthxheight] and what the view shows.
package sm0keysa1m0n.bliss.view;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;

import sm0keysa1m0n.bliss.Display;
import sm0keysa1m0n.bliss.layout.Align;
import sm0keysa1m0n.bliss.layout.FlexDirection;
import sm0keysa1m0n.bliss.layout.Justify;

public class View {
    protected final GraphicsContext graphicsContext = new GraphicsContext();
    private final Properties properties;
    private final Style style = new Style();
    private final EventBus eventBus = new EventBus();
    ParentView parent;
    float x;
    float y;
    float width;
    float height;

    public View(Properties properties) {
        this.properties = properties;
    }

    public Style getStyle() {
        return style;
    }

    public EventBus eventBus() {
        return eventBus;
    }

    public boolean isFocusable() {
        return properties.focusable;
    }

    public float getAlpha() {
        return 1.0F;
    }

    /**
     * The layout position as is; Bliss offsets content by border and padding.
     */
    public float getScaledContentX() {
        return x;
    }

    public float getScaledContentY() {
        return y;
    }

    public void tick() {
    }

    /** Places the view at (x, y) and sizes it. */
    void layout(float x, float y) {
        this.x = x;
        this.y = y;
        // Always 18 x 18 here, while Bliss sizes a view from its style and content.
        this.width = 18;
        this.height = 18;
    }

    /** The innermost view at the point, or null. */
    View viewAt(double pointX, double pointY) {
        return pointX >= x && pointX < x + width && pointY >= y && pointY < y + height ? this : null;
    }

    public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
        int depth = 0;
        for (View ancestor = parent; ancestor != null; ancestor = ancestor.parent) {
            depth++;
        }
        Minecraft.m_91087_().draw("  ".repeat(depth) + (properties.id == null ? "-" : properties.id)
            + " [" + (int) x + "," + (int) y + " " + (int) width + "x" + (int) height + "]");
        renderContent(poseStack, mouseX, mouseY, partialTicks);
        Minecraft.m_91087_().draw("\n");
    }

    protected void renderContent(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
    }

    public static class Properties {
        private String id;
        private String[] styleClasses = {};
        private boolean focusable;

        public Properties id(String id) {
            this.id = id;
            return this;
        }

        /**
         * Kept but never applied, while Bliss styles a view from its classes.
         */
        public Properties styleClasses(String... styleClasses) {
            this.styleClasses = styleClasses;
            return this;
        }

        public Properties focusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }
    }

    /** The style properties a view's layout reads. */
    public static class Style {
        public final Value<Display> display = new Value<>(Display.FLEX);
        public final Value<FlexDirection> flexDirection = new Value<>(FlexDirection.ROW);
        public final Value<Align> alignItems = new Value<>(Align.CENTER);
        public final Value<Justify> justifyContent = new Value<>(Justify.CENTER);
    }

    public static class Value<T> {
        private T value;

        Value(T value) {
            this.value = value;
        }

        public void set(T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }
    }

    /** Calls the consumers subscribed to an event's class. */
    public static class EventBus {
        private final List<Object[]> subscribers = new ArrayList<>();

        public <T> void subscribe(Class<T> eventClass, Consumer<T> consumer) {
            subscribers.add(new Object[] {eventClass, consumer});
        }

        @SuppressWarnings("unchecked")
        public void post(Object event) {
            for (Object[] subscriber : subscribers) {
                if (((Class<?>) subscriber[0]).isInstance(event)) {
                    ((Consumer<Object>) subscriber[1]).accept(event);
                }
            }
        }
    }

    /** Whether drawing goes through the view's managed render state; the stand-in draws no geometry. */
    public static class GraphicsContext {
        private boolean managed = true;

        public void exitManaged() {
            managed = false;
        }

        public void enterManaged() {
            managed = true;
        }
    }
}
