// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.craftbukkit.v1_17_R1.inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * 41 slots: 0-8 the hotbar, 9-35 the rest of the storage, 36-39 armour with 39 the helmet, 40
 * the off hand. A slot hands out the stack it holds, so changing that stack changes the slot, and
 * a stack whose amount reaches 0 leaves the slot empty.
 */
public class CraftInventoryPlayer implements PlayerInventory {

    public static final int HELMET = 39;
    private static final int STORAGE = 36;

    private final ItemStack[] slots = new ItemStack[41];
    private static final int HELD = 0;

    @Override
    public ItemStack getItem(int index) {
        ItemStack item = slots[index];
        if (item != null && (item.getType() == Material.AIR || item.getAmount() <= 0))
            slots[index] = item = null;
        return item;
    }

    /**
     * Stores a copy; null or AIR empties the slot.
     */
    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null ? null : item.clone();
        getItem(index);
    }

    /**
     * Tops up similar stacks of the storage first, then fills its first empty slots; what does not
     * fit is handed back by argument index.
     */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (item == null || item.getType() == Material.AIR || item.getAmount() <= 0)
                continue;
            int remaining = item.getAmount();
            for (int slot = 0; slot < STORAGE && remaining > 0; slot++) {
                ItemStack present = getItem(slot);
                if (present != null && present.isSimilar(item) && present.getAmount() < present.getMaxStackSize()) {
                    int moved = Math.min(remaining, present.getMaxStackSize() - present.getAmount());
                    present.setAmount(present.getAmount() + moved);
                    remaining -= moved;
                }
            }
            for (int slot = 0; slot < STORAGE && remaining > 0; slot++) {
                if (getItem(slot) == null) {
                    ItemStack stack = item.clone();
                    stack.setAmount(Math.min(remaining, item.getMaxStackSize()));
                    slots[slot] = stack;
                    remaining -= stack.getAmount();
                }
            }
            if (remaining > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(remaining);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    /**
     * The stack in the held slot, or a new AIR stack when it is empty.
     */
    @Override
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(HELD);
        return item != null ? item : new ItemStack(Material.AIR, 0);
    }

    @Override
    public ItemStack getHelmet() {
        return getItem(HELMET);
    }

    /**
     * The stacks of every slot but the held one and the helmet, by slot.
     */
    public Map<Integer, ItemStack> otherStacks() {
        Map<Integer, ItemStack> stacks = new TreeMap<>();
        for (int slot = 0; slot < slots.length; slot++) {
            if (slot != HELD && slot != HELMET && getItem(slot) != null)
                stacks.put(slot, slots[slot]);
        }
        return stacks;
    }

}
