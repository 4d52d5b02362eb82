// Stand-in for Forge's SimpleChannel (not the real class): registers messages; sending one encodes it with its
// index into bytes, decodes a new message from those bytes and hands it to the handler on the other side. A
// message to a player's client makes that client current while it is handled; one to the server arrives with the
// current client's player as sender.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, MessageType<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, MessageType<?>> byClass = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        MessageType<MSG> type = new MessageType<>(index, encoder, decoder, messageConsumer);
        byIndex.put(index, type);
        byClass.put(messageType, type);
    }

    @SuppressWarnings("unchecked")
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        MessageType<MSG> type = (MessageType<MSG>) byClass.get(message.getClass());
        if (type == null) {
            throw new IllegalArgumentException(message.getClass().getName() + " is not registered on " + name);
        }
        Minecraft sendingClient = Minecraft.m_91087_();
        ServerPlayer sender = null;
        if (target.player == null) {
            sender = sendingClient.getServerPlayer();
        } else if (target.player.getClient() == null) {
            return;
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeByte(type.index);
        type.encoder.accept(message, buffer);

        Minecraft.setCurrent(target.player == null ? sendingClient : target.player.getClient());
        try {
            // Unlike Forge, which sends over the connection and handles on a network thread later,
            // this stub decodes and handles at once on the caller's thread.
            receive(byIndex.get((int) buffer.readUnsignedByte()), buffer, sender);
        } finally {
            Minecraft.setCurrent(sendingClient);
        }
    }

    private <MSG> void receive(MessageType<MSG> type, FriendlyByteBuf buffer, ServerPlayer sender) {
        MSG message = type.decoder.apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        type.handler.accept(message, () -> context);
        if (!context.getPacketHandled()) {
            throw new IllegalStateException("Message " + message.getClass().getName() + " was not handled");
        }
    }

    private record MessageType<MSG>(int index, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }
}
