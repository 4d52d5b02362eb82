// Stand-in for Minecraft's SoundEvents (not the real class): the three sounds the project plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11871_ = new SoundEvent();
    public static final SoundEvent f_12018_ = new SoundEvent();
    public static final SoundEvent f_12275_ = new SoundEvent();
}
