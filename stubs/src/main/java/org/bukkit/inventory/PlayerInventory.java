// Stand-in of the Bukkit server API.
package org.bukkit.inventory;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];

	public int getSize() {
		return slots.length;
	}

	public ItemStack getItem(int index) {
		return slots[index];
	}

	/**
	 * Never merges into matching stacks, as Bukkit does.
	 */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			for (int n = 0; n < slots.length; n++) {
				if (slots[n] == null) {
					slots[n] = item;
					break;
				}
			}
		}
	}

	public void remove(ItemStack item) {
		for (int n = 0; n < slots.length; n++) {
			if (item.equals(slots[n])) {
				slots[n] = null;
			}
		}
	}
}
