// Stand-in for Minecraft's ItemStack (not the real class): an item id such as minecraft:diamond, a count and an
// optional tag.
package net.minecraft.world.item;

import java.util.Objects;

public final class ItemStack {
    public static final int MAX_STACK_SIZE = 64;

    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack("minecraft:air", 0);

    private final String item;
    /**
     * The tag is plain text here, compared with equals, not Minecraft's compound tag.
     */
    private final String tag;
    private int count;

    public ItemStack(String item, int count) {
        this(item, count, null);
    }

    public ItemStack(String item, int count, String tag) {
        this.item = item;
        this.count = count;
        this.tag = tag;
    }

    public String getItemId() {
        return item;
    }

    public String getTag() {
        return tag;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item.equals("minecraft:air") || count <= 0;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != f_41583_) {
            this.count = count;
        }
    }

    /** shrink */
    public void m_41774_(int amount) {
        setCount(count - amount);
    }

    /** copy */
    public ItemStack m_41777_() {
        return m_41619_() ? f_41583_ : new ItemStack(item, count, tag);
    }

    /** isSame: the same item */
    public static boolean m_41746_(ItemStack a, ItemStack b) {
        // Compares ids alone, so two empty stacks of one id count as the same; in Minecraft isSame
        // is false for two distinct empty stacks.
        return a.item.equals(b.item);
    }

    /** tagMatches */
    public static boolean m_41658_(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) {
            return a.m_41619_() && b.m_41619_();
        }
        return Objects.equals(a.tag, b.tag);
    }

    /** The same item, count and tag. */
    public static boolean matches(ItemStack a, ItemStack b) {
        return a.m_41613_() == b.m_41613_() && (a.m_41619_() || m_41746_(a, b) && m_41658_(a, b));
    }

    @Override
    public String toString() {
        return m_41619_() ? "empty" : count + " " + item + (tag == null ? "" : tag);
    }
}
