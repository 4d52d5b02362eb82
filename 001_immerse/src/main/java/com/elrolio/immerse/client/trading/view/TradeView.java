/*
 * Builds and runs the client-side trading window: a flex column with a title, two 3x3 trade grids,
 * currency fields, status labels, a 36-slot inventory view and Confirm/Cancel buttons. Clicks on
 * the local grid, edits to the currency field and the two buttons become UpdateTradeSlotMessage,
 * UpdateTradeCurrencyMessage, ConfirmTradeMessage and CancelTradeMessage packets sent to the
 * server over NetworkChannel.PLAY. Results come back through updateSlot, updateCurrency and
 * setConfirmed, which redraw the grids, the other player's amount and the status labels. The
 * localConfirmed flag is shared by the input handlers: once it is set, grid, inventory and
 * currency edits are ignored until setConfirmed clears it. tick copies the player's inventory into
 * the inventory view on every tick.
 */
package com.elrolio.immerse.client.trading.view;

import com.elrolio.immerse.client.gui.screen.Theme;
import com.elrolio.immerse.network.NetworkChannel;
import com.elrolio.immerse.trading.TradeCancelReason;
import com.elrolio.immerse.trading.network.CancelTradeMessage;
import com.elrolio.immerse.trading.network.ConfirmTradeMessage;
import com.elrolio.immerse.trading.network.UpdateTradeCurrencyMessage;
import com.elrolio.immerse.trading.network.UpdateTradeSlotMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

import sm0keysa1m0n.bliss.Display;
import sm0keysa1m0n.bliss.layout.Align;
import sm0keysa1m0n.bliss.layout.FlexDirection;
import sm0keysa1m0n.bliss.layout.Justify;
import sm0keysa1m0n.bliss.view.ParentView;
import sm0keysa1m0n.bliss.view.TextFieldView;
import sm0keysa1m0n.bliss.view.TextView;
import sm0keysa1m0n.bliss.view.View;

/**
 * Main Bliss-based trading GUI window.
 * <p>
 * Contains two trading slot grids (yours and theirs), an inventory display,
 * a currency input field, and Confirm/Cancel buttons.
 */
public class TradeView extends ParentView {

    private static final int SLOT_SIZE = 18;
    private static final int SLOT_SPACING = 2;
    /**
     * Used for both rows and columns, so each trade grid holds 9 slots with indexes 0 to 8, the
     * only indexes updateSlot will apply.
     */
    private static final int GRID_SIZE = 3; // 3x3 trading slot grid

    private final UUID otherPlayerId;
    private final Component otherPlayerName;
    private final ItemRenderer itemRenderer;

    /**
     * Slot views are added in creation order, so a view's position in either trade list equals its
     * slotIndex; updateSlot relies on this to look a slot up by index.
     */
    private final List<ItemSlotView> localTradeSlots = new ArrayList<>();
    private final List<ItemSlotView> otherTradeSlots = new ArrayList<>();
    /**
     * Holds the 27 main inventory views first and the 9 hotbar views after them; tick depends on
     * this order when it maps list positions to inventory indexes.
     */
    private final List<ItemSlotView> inventorySlots = new ArrayList<>();

    /**
     * Set from the typed text after clamping, and overwritten by updateCurrency when the server
     * reports the local amount.
     */
    private int localCurrency;
    private int otherCurrency;
    /**
     * Gate for all local edits: handleSlotClick, handleInventoryClick and handleCurrencyInput
     * return at once while it is true. handleConfirm sets it, and only setConfirmed can clear it.
     */
    private boolean localConfirmed;
    private boolean otherConfirmed;

    private TextFieldView localCurrencyInput;
    private TextView otherCurrencyDisplay;
    private TextView localStatusLabel;
    private TextView otherStatusLabel;

    private View confirmButton;
    private View cancelButton;

    /**
     * Lets handleCancel send one CancelTradeMessage at most; the shown code only ever sets it to
     * true.
     */
    private boolean cancelSent;

    public TradeView(Properties properties, UUID otherPlayerId, Component otherPlayerName,
            ItemRenderer itemRenderer) {
        // The fields must be assigned before buildUI runs, because building reads otherPlayerName
        // for the titles and itemRenderer for every slot view.
        super(properties);
        this.cancelSent = false;
        this.otherPlayerId = otherPlayerId;
        this.otherPlayerName = otherPlayerName;
        this.itemRenderer = itemRenderer;
        this.buildUI();
    }

    private void buildUI() {
        // Set up root container
        this.getStyle().display.set(Display.FLEX);
        this.getStyle().flexDirection.set(FlexDirection.COLUMN);
        this.getStyle().alignItems.set(Align.CENTER);
        this.getStyle().justifyContent.set(Justify.CENTER);

        // Window title
        TextView titleView = new TextView(new Properties()
                .id("trade-title")
                .styleClasses("trade-title"));
        // The other player's name fills the argument of the translation key, so the title reads
        // differently for each partner.
        titleView.setText(new TranslatableComponent("trade.gui.trading_with", this.otherPlayerName)
                .m_6881_()
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
        this.addChild(titleView);

        // Main trading panel (horizontal split)
        ParentView tradePanelContainer = new ParentView(new Properties()
                .id("trade-panel-container")
                .styleClasses("trade-panel-container"));
        tradePanelContainer.getStyle().display.set(Display.FLEX);
        tradePanelContainer.getStyle().flexDirection.set(FlexDirection.ROW);
        tradePanelContainer.getStyle().justifyContent.set(Justify.SPACE_AROUND);
        // createTradePanel adds both panels to this row, local first, so the player's own grid
        // comes before the other player's.
        this.addChild(tradePanelContainer);

        // Local trade panel (your items)
        createTradePanel(
                new TranslatableComponent("trade.gui.your_items").m_130940_(ChatFormatting.WHITE),
                true,
                tradePanelContainer);

        // Other trade panel (their items)
        createTradePanel(
                new TranslatableComponent("trade.gui.their_items", this.otherPlayerName.getString())
                        .m_130940_(ChatFormatting.WHITE),
                false,
                tradePanelContainer);

        // Currency display panel
        ParentView currencyPanel = new ParentView(new Properties()
                .id("currency-panel")
                .styleClasses("currency-panel"));
        currencyPanel.getStyle().display.set(Display.FLEX);
        currencyPanel.getStyle().flexDirection.set(FlexDirection.ROW);
        currencyPanel.getStyle().justifyContent.set(Justify.SPACE_AROUND);
        this.addChild(currencyPanel);

        // Local currency (editable)
        ParentView localCurrencySection = new ParentView(new Properties());
        localCurrencySection.getStyle().display.set(Display.FLEX);
        localCurrencySection.getStyle().flexDirection.set(FlexDirection.ROW);
        localCurrencySection.getStyle().alignItems.set(Align.CENTER);
        currencyPanel.addChild(localCurrencySection);

        TextView localCurrencyLabel = new TextView(new Properties());
        localCurrencyLabel.setText(new TranslatableComponent("trade.gui.your_currency")
                .m_130940_(ChatFormatting.GREEN));
        localCurrencySection.addChild(localCurrencyLabel);

        this.localCurrencyInput = new TextFieldView(new Properties()
                .id("local-currency-input")
                .styleClasses("currency-input"));
        // Eight characters keep most input within int range; an overflow or any non-digit text
        // fails to parse and sets localCurrency to 0, which is sent like any amount.
        this.localCurrencyInput.setMaxLength(8);
        // Each text change is passed to handleCurrencyInput, which sends one currency message per
        // call, so typing "150" sends the amounts 1, 15 and 150 in turn.
        this.localCurrencyInput.setResponder(this::handleCurrencyInput);
        localCurrencySection.addChild(this.localCurrencyInput);

        // Other currency (read-only)
        ParentView otherCurrencySection = new ParentView(new Properties());
        otherCurrencySection.getStyle().display.set(Display.FLEX);
        otherCurrencySection.getStyle().flexDirection.set(FlexDirection.ROW);
        otherCurrencySection.getStyle().alignItems.set(Align.CENTER);
        currencyPanel.addChild(otherCurrencySection);

        TextView otherCurrencyLabel = new TextView(new Properties());
        otherCurrencyLabel.setText(new TranslatableComponent("trade.gui.their_currency",
                this.otherPlayerName.getString())
                .m_130940_(ChatFormatting.YELLOW));
        otherCurrencySection.addChild(otherCurrencyLabel);

        this.otherCurrencyDisplay = new TextView(new Properties()
                .id("other-currency-display")
                .styleClasses("currency-display"));
        // Shows 0 until the first updateCurrency call for the other player replaces it.
        this.otherCurrencyDisplay.setText(new TextComponent("0").m_130940_(ChatFormatting.GOLD));
        otherCurrencySection.addChild(this.otherCurrencyDisplay);

        // Status indicators
        ParentView statusPanel = new ParentView(new Properties());
        statusPanel.getStyle().display.set(Display.FLEX);
        statusPanel.getStyle().flexDirection.set(FlexDirection.ROW);
        statusPanel.getStyle().justifyContent.set(Justify.SPACE_AROUND);
        this.addChild(statusPanel);

        // Both status labels start with no text; handleConfirm and setConfirmed fill or clear
        // them.
        this.localStatusLabel = new TextView(new Properties()
                .id("local-status-label")
                .styleClasses("status-label"));
        statusPanel.addChild(this.localStatusLabel);

        this.otherStatusLabel = new TextView(new Properties()
                .id("other-status-label")
                .styleClasses("status-label"));
        statusPanel.addChild(this.otherStatusLabel);

        // Player inventory
        ParentView inventoryPanel = this.createInventoryPanel();
        // Added after the status row and before the button bar, so the inventory sits between them
        // in the column.
        this.addChild(inventoryPanel);

        // Button bar
        ParentView buttonBar = new ParentView(new Properties()
                .id("button-bar")
                .styleClasses("button-bar"));
        buttonBar.getStyle().display.set(Display.FLEX);
        buttonBar.getStyle().flexDirection.set(FlexDirection.ROW);
        buttonBar.getStyle().justifyContent.set(Justify.CENTER);
        this.addChild(buttonBar);

        // The green and red buttons are bound to handleConfirm and handleCancel, which do the
        // actual sending.
        this.confirmButton = Theme.createGreenButton(
                new TranslatableComponent("trade.gui.confirm"),
                this::handleConfirm);
        buttonBar.addChild(this.confirmButton);

        this.cancelButton = Theme.createRedButton(
                new TranslatableComponent("trade.gui.cancel"),
                this::handleCancel);
        buttonBar.addChild(this.cancelButton);
    }

    /**
     * Builds a titled panel with a GRID_SIZE by GRID_SIZE grid, appends its slot views to the
     * local or the other list chosen by isPlayerPanel, and adds the panel to the container. Each
     * row is its own flex row inside a column, which stacks the rows into a square.
     */
    private ParentView createTradePanel(Component titleText, boolean isPlayerPanel,
            ParentView container) {
        ParentView panel = new ParentView(new Properties()
                .id(isPlayerPanel ? "local-trade-panel" : "other-trade-panel")
                .styleClasses("trade-panel"));
        panel.getStyle().display.set(Display.FLEX);
        panel.getStyle().flexDirection.set(FlexDirection.COLUMN);
        panel.getStyle().alignItems.set(Align.CENTER);

        TextView title = new TextView(new Properties());
        title.setText(titleText);
        panel.addChild(title);

        // Create 3x3 grid of item slots
        ParentView slotsContainer = new ParentView(new Properties()
                .styleClasses("slots-container"));
        slotsContainer.getStyle().display.set(Display.FLEX);
        slotsContainer.getStyle().flexDirection.set(FlexDirection.COLUMN);
        panel.addChild(slotsContainer);

        List<ItemSlotView> slotList = isPlayerPanel ? this.localTradeSlots : this.otherTradeSlots;

        for (int row = 0; row < GRID_SIZE; row++) {
            ParentView rowContainer = new ParentView(new Properties());
            rowContainer.getStyle().display.set(Display.FLEX);
            rowContainer.getStyle().flexDirection.set(FlexDirection.ROW);
            slotsContainer.addChild(rowContainer);

            for (int col = 0; col < GRID_SIZE; col++) {
                // Row-major index: row 1, column 2 gives 1 * 3 + 2 = 5, and the view id becomes
                // "local-slot-5" or "other-slot-5".
                int slotIndex = row * GRID_SIZE + col;
                ItemSlotView slotView = new ItemSlotView(new Properties()
                        .id((isPlayerPanel ? "local-slot-" : "other-slot-") + slotIndex)
                        .styleClasses("trade-slot"),
                        this.itemRenderer,
                        slotIndex,
                        isPlayerPanel);

                // Only the local grid reacts to clicks; the other player's grid is display-only
                // and changes solely through updateSlot.
                if (isPlayerPanel) {
                    slotView.setClickListener(this::handleSlotClick);
                }

                slotList.add(slotView);
                rowContainer.addChild(slotView);
            }
        }

        container.addChild(panel);
        return panel;
    }

    /**
     * Builds the 3x9 main inventory and the 9-slot hotbar below it, giving each view the inventory
     * index it shows and routing clicks to handleInventoryClick.
     */
    private ParentView createInventoryPanel() {
        ParentView inventoryPanel = new ParentView(new Properties()
                .id("inventory-panel")
                .styleClasses("inventory-panel"));
        inventoryPanel.getStyle().display.set(Display.FLEX);
        inventoryPanel.getStyle().flexDirection.set(FlexDirection.COLUMN);
        inventoryPanel.getStyle().alignItems.set(Align.CENTER);

        TextView title = new TextView(new Properties());
        title.setText(new TranslatableComponent("container.inventory").m_130940_(ChatFormatting.GRAY));
        inventoryPanel.addChild(title);

        // Main inventory (3 rows x 9 columns)
        for (int row = 0; row < 3; row++) {
            ParentView rowContainer = new ParentView(new Properties());
            rowContainer.getStyle().display.set(Display.FLEX);
            rowContainer.getStyle().flexDirection.set(FlexDirection.ROW);
            inventoryPanel.addChild(rowContainer);

            for (int col = 0; col < 9; col++) {
                // Main slots take indexes 9 to 35: row 2, column 4 gives 9 + 2 * 9 + 4 = 31.
                int slotIndex = 9 + row * 9 + col; // Inventory slots start at 9
                ItemSlotView slotView = new ItemSlotView(new Properties()
                        .id("inventory-slot-" + slotIndex)
                        .styleClasses("inventory-slot"),
                        this.itemRenderer,
                        slotIndex,
                        false);

                slotView.setClickListener(this::handleInventoryClick);
                this.inventorySlots.add(slotView);
                rowContainer.addChild(slotView);
            }
        }

        // Hotbar (1 row x 9 columns)
        ParentView hotbarContainer = new ParentView(new Properties());
        hotbarContainer.getStyle().display.set(Display.FLEX);
        hotbarContainer.getStyle().flexDirection.set(FlexDirection.ROW);
        inventoryPanel.addChild(hotbarContainer);

        // Hotbar views take indexes 0 to 8 and are appended after the 27 main views, so they sit
        // at list positions 27 to 35.
        for (int i = 0; i < 9; i++) {
            ItemSlotView slotView = new ItemSlotView(new Properties()
                    .id("hotbar-slot-" + i)
                    .styleClasses("inventory-slot"),
                    this.itemRenderer,
                    i,
                    false);

            slotView.setClickListener(this::handleInventoryClick);
            this.inventorySlots.add(slotView);
            hotbarContainer.addChild(slotView);
        }

        return inventoryPanel;
    }

    // Event handlers

    private void handleSlotClick(ItemSlotView slotView) {
        // A confirmed offer is frozen on the client until setConfirmed reports it as unconfirmed.
        if (this.localConfirmed) {
            return; // Can't change after confirming
        }

        var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return;
        }

        // The carried stack decides the action: any carried item is offered to the clicked slot,
        // otherwise the slot's item is taken back.
        ItemStack carried = minecraft.f_91074_.f_36096_.m_142621_();
        int slotIndex = slotView.getSlotIndex();

        if (!carried.m_41619_()) {
            // Place carried item into trade slot
            NetworkChannel.PLAY.getSimpleChannel().send(
                    PacketDistributor.SERVER.noArg(),
                    new UpdateTradeSlotMessage(slotIndex, carried.m_41777_(), false));
            // The grid itself is not redrawn here; the slot shows the new item only once the
            // server answers through updateSlot.
            minecraft.f_91074_.f_36096_.m_142503_(ItemStack.f_41583_);
        } else {
            // Remove item from trade slot and put in cursor
            ItemStack slotItem = slotView.getItemStack();
            // With nothing carried and an empty slot, nothing is sent.
            if (!slotItem.m_41619_()) {
                minecraft.f_91074_.f_36096_.m_142503_(slotItem.m_41777_());
                NetworkChannel.PLAY.getSimpleChannel().send(
                        PacketDistributor.SERVER.noArg(),
                        new UpdateTradeSlotMessage(slotIndex, ItemStack.f_41583_, false));
            }
        }
    }

    /**
     * Moves stacks between the carried stack and the clicked inventory slot on the client's own
     * copy of the inventory, and sends no message. Placing, picking up and swapping are the three
     * cases; when both are empty nothing changes.
     */
    private void handleInventoryClick(ItemSlotView slotView) {
        if (this.localConfirmed) {
            return;
        }

        var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return;
        }

        int slotIndex = slotView.getSlotIndex();
        ItemStack carried = minecraft.f_91074_.f_36096_.m_142621_();
        // The view's slotIndex is used directly as the inventory index, which is why
        // createInventoryPanel gives hotbar views 0 to 8 and main views 9 to 35.
        ItemStack inventoryStack = minecraft.f_91074_.m_150109_().m_8020_(slotIndex);

        // Standard inventory interaction
        if (!carried.m_41619_() && inventoryStack.m_41619_()) {
            // Place carried item into inventory
            minecraft.f_91074_.m_150109_().m_6836_(slotIndex, carried.m_41777_());
            minecraft.f_91074_.f_36096_.m_142503_(ItemStack.f_41583_);
        } else if (carried.m_41619_() && !inventoryStack.m_41619_()) {
            // Pick up item from inventory
            minecraft.f_91074_.f_36096_.m_142503_(inventoryStack.m_41777_());
            minecraft.f_91074_.m_150109_().m_6836_(slotIndex, ItemStack.f_41583_);
        } else if (!carried.m_41619_() && !inventoryStack.m_41619_()) {
            // Swap items
            ItemStack temp = carried.m_41777_();
            minecraft.f_91074_.f_36096_.m_142503_(inventoryStack.m_41777_());
            minecraft.f_91074_.m_150109_().m_6836_(slotIndex, temp);
        }

        // Redraws the clicked view at once instead of waiting for the next tick to copy it.
        slotView.setItemStack(minecraft.f_91074_.m_150109_().m_8020_(slotIndex));
    }

    /**
     * Turns the field text into a non-negative amount, stores it in localCurrency and sends it.
     * Empty text counts as 0.
     */
    private void handleCurrencyInput(String input) {
        if (this.localConfirmed) {
            return;
        }

        try {
            // "250" sends 250, "" sends 0, and "12a" throws and falls into the catch, which also
            // sends 0.
            int amount = input.isEmpty() ? 0 : Integer.parseInt(input);
            // "-5" parses to -5 and is clamped, so 0 is stored and sent.
            if (amount < 0) {
                amount = 0;
            }
            this.localCurrency = amount;
            NetworkChannel.PLAY.getSimpleChannel().send(
                    PacketDistributor.SERVER.noArg(),
                    new UpdateTradeCurrencyMessage(amount, false));
        } catch (NumberFormatException e) {
            // Invalid input, reset to zero, and the server is told so
            this.localCurrency = 0;
            NetworkChannel.PLAY.getSimpleChannel().send(
                    PacketDistributor.SERVER.noArg(),
                    new UpdateTradeCurrencyMessage(0, false));
        }
    }

    /**
     * Marks the local offer as ready on the client before the server replies, then sends one
     * ConfirmTradeMessage; repeated clicks send nothing while localConfirmed stays true.
     */
    private void handleConfirm() {
        if (this.localConfirmed) {
            return;
        }

        // Set before the message is sent, so any slot or currency input arriving after this point
        // is already ignored.
        this.localConfirmed = true;
        this.localStatusLabel.setText(
                new TranslatableComponent("trade.gui.ready").m_130940_(ChatFormatting.GREEN));

        NetworkChannel.PLAY.getSimpleChannel().send(
                PacketDistributor.SERVER.noArg(),
                new ConfirmTradeMessage());
    }

    /**
     * Sends the cancel request with PLAYER_CANCELLED; nothing is closed here, and later clicks are
     * dropped by the cancelSent check.
     */
    private void handleCancel() {
        if (this.cancelSent) {
            return;
        }
        this.cancelSent = true;

        NetworkChannel.PLAY.getSimpleChannel().send(
                PacketDistributor.SERVER.noArg(),
                new CancelTradeMessage(TradeCancelReason.PLAYER_CANCELLED));
    }

    // Public update methods

    public void updateSlot(boolean isLocalPlayer, int slotIndex, ItemStack itemStack) {
        // Chooses the grid by side; the index is the same row-major slotIndex the slot views were
        // built with.
        List<ItemSlotView> slots = isLocalPlayer ? this.localTradeSlots : this.otherTradeSlots;
        // Indexes outside 0 to 8 are ignored, so a bad index from a message changes nothing.
        if (slotIndex >= 0 && slotIndex < slots.size()) {
            slots.get(slotIndex).setItemStack(itemStack);
        }
    }

    /**
     * For the local player only the field value changes, and the text in the input box is left as
     * typed; for the other player the amount is also shown in gold.
     */
    public void updateCurrency(boolean isLocalPlayer, int amount) {
        if (isLocalPlayer) {
            this.localCurrency = amount;
        } else {
            this.otherCurrency = amount;
            this.otherCurrencyDisplay.setText(
                    new TextComponent(String.valueOf(amount)).m_130940_(ChatFormatting.GOLD));
        }
    }

    /**
     * Applies the server's confirmation state for either side; passing false for the local player
     * clears localConfirmed and so unlocks slot, inventory and currency input again.
     */
    public void setConfirmed(boolean isLocalPlayer, boolean confirmed) {
        if (isLocalPlayer) {
            this.localConfirmed = confirmed;
            if (confirmed) {
                this.localStatusLabel.setText(
                        new TranslatableComponent("trade.gui.ready").m_130940_(ChatFormatting.GREEN));
            } else {
                // The label is cleared with the constant TextComponent.f_131282_ rather than
                // hidden.
                this.localStatusLabel.setText(TextComponent.f_131282_);
            }
        } else {
            this.otherConfirmed = confirmed;
            if (confirmed) {
                this.otherStatusLabel.setText(
                        new TranslatableComponent("trade.gui.waiting").m_130940_(ChatFormatting.GREEN));
            } else {
                this.otherStatusLabel.setText(TextComponent.f_131282_);
            }
        }
    }

    public void closeTrade() {}

    /**
     * Each tick overwrites every inventory view from the player's inventory, so the views always
     * match it even after changes made elsewhere.
     */
    @Override
    public void tick() {
        super.tick();

        // Update inventory slot contents
        var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null) {
            // List positions 0 to 26 hold the main slots, so position i reads inventory index 9 +
            // i: position 0 shows index 9 and position 26 shows index 35.
            for (int i = 0; i < 27; i++) {
                var stack = minecraft.f_91074_.m_150109_().m_8020_(9 + i);
                this.inventorySlots.get(i).setItemStack(stack);
            }
            // The hotbar views follow the main slots, so list position 27 + i shows inventory
            // index i.
            for (int i = 0; i < 9; i++) {
                var stack = minecraft.f_91074_.m_150109_().m_8020_(i);
                this.inventorySlots.get(27 + i).setItemStack(stack);
            }
        }
    }
}
