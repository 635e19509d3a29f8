// Stand-in of the Bukkit server API.
package org.bukkit.inventory;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private int amount;
	private String displayName;
	private final Set<Enchantment> enchantments = EnumSet.noneOf(Enchantment.class);

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * This meta carries only the display name.
	 */
	public ItemMeta getItemMeta() {
		ItemMeta meta = new ItemMeta();
		meta.setDisplayName(displayName);
		return meta;
	}

	public void setItemMeta(ItemMeta meta) {
		displayName = meta.getDisplayName();
	}

	public boolean containsEnchantment(Enchantment enchantment) {
		return enchantments.contains(enchantment);
	}

	/**
	 * Adds without any check, unlike Bukkit, which throws when the enchantment cannot go on this
	 * item.
	 */
	public void addEnchantment(Enchantment enchantment) {
		enchantments.add(enchantment);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemStack)) {
			return false;
		}
		ItemStack stack = (ItemStack) other;
		return type == stack.type && amount == stack.amount && Objects.equals(displayName, stack.displayName) && enchantments.equals(stack.enchantments);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, displayName, enchantments);
	}
}
