// Stand-in for Minecraft's LocalPlayer (not the real class): the client's player, with its own inventory copy.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level, Vec3 position, GameProfile profile) {
        super(level, position, profile);
    }

    /** playNotifySound: the stand-in has no sound device, so nothing plays. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
