// Stand-in for Forge's LivingDeathEvent (not the real class): posted when a living entity dies.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityEvent;

public class LivingDeathEvent extends EntityEvent {
    /**
     * There is no damage source, unlike Forge's, which takes one.
     */
    public LivingDeathEvent(Entity entity) {
        super(entity);
    }
}
