// Stand-in for Minecraft's Entity (not the real class): something with an id, a level and a position.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    /** level */
    public Level f_19853_;
    private Vec3 position;

    protected Entity(Level level, Vec3 position) {
        this.f_19853_ = level;
        this.position = position;
    }

    /** getUUID */
    public abstract UUID m_142081_();

    /** getDisplayName */
    public abstract Component m_5446_();

    /** sendMessage: entities other than players ignore messages. */
    public void m_6352_(Component message, UUID sender) {
    }

    /** position */
    public Vec3 m_20182_() {
        return position;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }
}
