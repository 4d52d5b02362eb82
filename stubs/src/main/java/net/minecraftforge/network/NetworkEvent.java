// Stand-in for Forge's NetworkEvent (not the real class): only its Context, handed to a message's handler.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The sending player for a message that reached the server; null on a client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work at once: the stand-in has one thread. */
        public void enqueueWork(Runnable work) {
            // Forge's returns a CompletableFuture.
            work.run();
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
