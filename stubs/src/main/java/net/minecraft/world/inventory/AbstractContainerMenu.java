// Stand-in for Minecraft's AbstractContainerMenu (not the real class): the open menu, holding the stack on the cursor;
// a server player's menu can send its whole state to that player's client.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
    private ItemStack carried = ItemStack.f_41583_;
    private Runnable remote = () -> { };

    /** getCarried */
    public ItemStack m_142621_() {
        return carried;
    }

    /** setCarried */
    public void m_142503_(ItemStack stack) {
        carried = stack;
    }

    /** Host side: how this menu reaches its client; a client's own menu has none. */
    public void setRemote(Runnable remote) {
        this.remote = remote;
    }

    /** sendAllDataToRemote */
    public void m_150429_() {
        remote.run();
    }
}
