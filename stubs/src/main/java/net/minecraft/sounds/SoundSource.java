// Stand-in for Minecraft's SoundSource (not the real enum): the volume channel a sound plays on.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Only MASTER here; Minecraft also has MUSIC, PLAYERS and others.
     */
    MASTER
}
