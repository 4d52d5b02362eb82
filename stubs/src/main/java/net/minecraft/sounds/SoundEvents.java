// Stand-in for Minecraft's SoundEvents (not the real class): the three sounds the project plays, under stand-in names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11871_ = new SoundEvent(new ResourceLocation("stand_in", "f_11871_"));
    public static final SoundEvent f_12018_ = new SoundEvent(new ResourceLocation("stand_in", "f_12018_"));
    public static final SoundEvent f_12275_ = new SoundEvent(new ResourceLocation("stand_in", "f_12275_"));
}
