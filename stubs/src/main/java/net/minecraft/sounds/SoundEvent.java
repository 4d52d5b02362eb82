// Stand-in for Minecraft's SoundEvent (not the real class): a sound; the stand-in plays none, so it holds nothing.
package net.minecraft.sounds;

public class SoundEvent {
}
