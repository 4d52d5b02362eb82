// Stand-in for Minecraft's TranslatableComponent (not the real class): a language key and its arguments; the
// text is the key's English text with each %s filled by an argument, or the key itself when it has no text.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.IllegalFormatException;

import net.minecraft.locale.Language;

public class TranslatableComponent extends BaseComponent {
    private final String key;
    private final Object[] args;

    public TranslatableComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public String getContents() {
        // Component arguments become plain strings and lose their style, unlike Minecraft.
        Object[] texts = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        try {
            return String.format(Language.getInstance().getOrDefault(key), texts);
        } catch (IllegalFormatException e) {
            return key;
        }
    }

    @Override
    public BaseComponent plainCopy() {
        return new TranslatableComponent(key, args);
    }
}
