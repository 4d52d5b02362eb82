// Stand-in for Forge's IEventBus (not the real interface): registers listeners and posts events to them.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** Registers each public @SubscribeEvent method of the object. */
    void register(Object target);

    /** Calls every registered method whose parameter type fits the event. */
    void post(Event event);
}
