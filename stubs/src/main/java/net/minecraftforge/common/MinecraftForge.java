// Stand-in for Forge's MinecraftForge (not the real class): holds the game's event bus.
package net.minecraftforge.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new IEventBus() {
        private final List<Object[]> listeners = new ArrayList<>();

        @Override
        public void register(Object target) {
            // Public annotated methods of the object's class are scanned, so a Class argument
            // registers nothing, while Forge registers that class's static handlers.
            for (Method method : target.getClass().getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1
                        && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    listeners.add(new Object[] {target, method});
                }
            }
        }

        @Override
        public void post(Event event) {
            for (Object[] listener : List.copyOf(listeners)) {
                Method method = (Method) listener[1];
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener[0], event);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException runtime ? runtime : new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    };
}
