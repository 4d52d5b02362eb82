// Stand-in for Minecraft's FriendlyByteBuf (not the real class): writes and reads a packet's values as bytes in a
// Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf writeByte(int value) {
        source.writeByte(value);
        return this;
    }

    public short readUnsignedByte() {
        return source.readUnsignedByte();
    }

    /**
     * Prefixes the UTF-8 bytes with a 4-byte int length and sets no maximum; Minecraft's writeUtf
     * uses a VarInt length and rejects text over 32767 characters.
     */
    private void writeUtf(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
    }

    private String readUtf() {
        return source.readCharSequence(source.readInt(), StandardCharsets.UTF_8).toString();
    }

    /** writeEnum */
    public FriendlyByteBuf m_130068_(Enum<?> value) {
        // Writes the ordinal as a 4-byte int, where Minecraft writes a VarInt.
        return writeInt(value.ordinal());
    }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> enumClass) {
        return enumClass.getEnumConstants()[readInt()];
    }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID uuid) {
        source.writeLong(uuid.getMostSignificantBits());
        source.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }

    /** writeComponent: the text or key with its arguments, the style, then the siblings. */
    public FriendlyByteBuf m_130083_(Component component) {
        // Minecraft sends a component as JSON text; this stub writes its own binary form, which
        // m_130238_ reads back in the same order.
        writeBoolean(component instanceof TranslatableComponent);
        if (component instanceof TranslatableComponent translatable) {
            writeUtf(translatable.getKey());
            writeInt(translatable.getArgs().length);
            for (Object arg : translatable.getArgs()) {
                writeBoolean(arg instanceof Component);
                if (arg instanceof Component argComponent) {
                    m_130083_(argComponent);
                } else {
                    writeUtf(String.valueOf(arg));
                }
            }
        } else {
            writeUtf(component.getContents());
        }
        Style style = component.getStyle();
        writeInt(style.getFormats().size());
        style.getFormats().forEach(this::m_130068_);
        writeBoolean(style.getClickEvent() != null);
        if (style.getClickEvent() != null) {
            m_130068_(style.getClickEvent().getAction());
            writeUtf(style.getClickEvent().getValue());
        }
        writeBoolean(style.getHoverEvent() != null);
        if (style.getHoverEvent() != null) {
            // Only a text hover is carried: its value is cast to Component, and reading rebuilds
            // it with one fixed action.
            m_130083_((Component) style.getHoverEvent().getValue());
        }
        writeInt(component.getSiblings().size());
        component.getSiblings().forEach(this::m_130083_);
        return this;
    }

    /** readComponent */
    public Component m_130238_() {
        MutableComponent component;
        if (readBoolean()) {
            String key = readUtf();
            Object[] args = new Object[readInt()];
            for (int i = 0; i < args.length; i++) {
                args[i] = readBoolean() ? m_130238_() : readUtf();
            }
            component = new TranslatableComponent(key, args);
        } else {
            component = new TextComponent(readUtf());
        }
        Style style = Style.EMPTY;
        for (int formats = readInt(); formats > 0; formats--) {
            style = style.applyFormat(m_130066_(ChatFormatting.class));
        }
        if (readBoolean()) {
            style = style.m_131142_(new ClickEvent(m_130066_(ClickEvent.Action.class), readUtf()));
        }
        if (readBoolean()) {
            style = style.m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, m_130238_()));
        }
        component.setStyle(style);
        for (int siblings = readInt(); siblings > 0; siblings--) {
            component.m_7220_(m_130238_());
        }
        return component;
    }

    /** writeItem */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        // Minecraft writes a registry id VarInt, a one-byte count and an NBT tag; here the id and
        // tag go as strings and the count as an int.
        writeBoolean(!stack.m_41619_());
        if (!stack.m_41619_()) {
            writeUtf(stack.getItemId());
            writeInt(stack.m_41613_());
            writeBoolean(stack.getTag() != null);
            if (stack.getTag() != null) {
                writeUtf(stack.getTag());
            }
        }
        return this;
    }

    /** readItem */
    public ItemStack m_130267_() {
        if (!readBoolean()) {
            return ItemStack.f_41583_;
        }
        return new ItemStack(readUtf(), readInt(), readBoolean() ? readUtf() : null);
    }
}
