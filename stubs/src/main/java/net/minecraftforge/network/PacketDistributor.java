// Stand-in for Forge's PacketDistributor (not the real class): where a message goes, to one player's client or
// to the server.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget((ServerPlayer) input.get());
    }

    public PacketTarget noArg() {
        return new PacketTarget(null);
    }

    public static class PacketTarget {
        /** The receiving player; null for the server. */
        public final ServerPlayer player;

        PacketTarget(ServerPlayer player) {
            this.player = player;
        }
    }
}
