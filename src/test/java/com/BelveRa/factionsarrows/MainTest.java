/*
 * Drives the plugin's Main class end to end through the stub server. Each test starts it on a
 * temporary data folder, with or without a prepared config.yml, then sends commands as stub
 * players and fires shoot, hit and damage events through the server's plugin manager. The
 * assertions read what the stubs record (player messages, inventory slots, world sounds and
 * explosions, arrow tags and removal, potion effects) and the setting fields on Main. start has to
 * run before the other helpers, because it sets the server that they use and enables the plugin.
 */
package com.BelveRa.factionsarrows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	/**
	 * player(ALL) grants each node; commandRefusals drops the first one to make a player without
	 * factionsarrows.main.
	 */
	static final String[] ALL = {"factionsarrows.main", "factionsarrows.spawn.teleportarrow", "factionsarrows.spawn.explosivearrow",
			"factionsarrows.spawn.blindarrow", "factionsarrows.reload", "factionsarrows.status"};
	static final String REFUSAL = "§4You do not have the permission to use this command";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own Main and
	 * World.
	 */
	Main main = new Main();
	World world = new World();
	File config;

	void write(String text) throws IOException {
		Files.write(config.toPath(), text.getBytes("UTF-8"));
	}

	void start(String text) throws IOException {
		// The temporary folder is also the plugin's data folder, so this is the file the plugin
		// reads and writes.
		config = new File(folder.getRoot(), "config.yml");
		// null leaves no file, which is how the first-start tests begin.
		if (text != null) {
			write(text);
		}
		// Bukkit keeps the server in a static field, so a new server at each start gives a plugin
		// manager with no listeners left over from earlier tests.
		Bukkit.setServer(new Server());
		main.setDataFolder(folder.getRoot());
		main.onEnable();
	}

	Player player(String... permissions) {
		// Yaw 30 and pitch 15 are set so the teleport test can check that they are kept.
		return new Player(new Location(world, 0, 64, 0, 30, 15), Arrays.asList(permissions));
	}

	void command(CommandSender sender, String... args) {
		// onCommand must return true for every command, including refused ones.
		assertTrue(main.onCommand(sender, new Command("factionsarrows"), "factionsarrows", args));
	}

	Arrow shoot(LivingEntity shooter, boolean infinity) {
		ItemStack bow = new ItemStack(Material.BOW, 1);
		if (infinity) {
			bow.addEnchantment(Enchantment.ARROW_INFINITE);
		}
		Arrow arrow = new Arrow(shooter.getLocation(), shooter);
		Bukkit.getServer().getPluginManager().callEvent(new EntityShootBowEvent(shooter, bow, arrow));
		return arrow;
	}

	Arrow shootGiven(Player shooter, String kind) {
		// Uses the give command to put the named arrow in the inventory before the shot.
		command(shooter, "give", kind);
		return shoot(shooter, false);
	}

	void hit(Arrow arrow, double x, double y, double z) {
		// The arrow is moved to the impact point before the hit event; the tests expect explosions
		// and teleports at exactly this point.
		arrow.teleport(new Location(world, x, y, z, 0, 0));
		Bukkit.getServer().getPluginManager().callEvent(new ProjectileHitEvent(arrow));
	}

	LivingEntity zombie() {
		return new LivingEntity(EntityType.ZOMBIE, new Location(world, 1, 64, 1, 0, 0));
	}

	String settings() {
		// Joins the five settings into one string so that a single assertEquals checks them all.
		return main.Infinite + " " + main.ExplosionPower + " " + main.TeleportYIncrement + " " + main.BlindDuration + " " + main.BlindLevel;
	}

	@Test
	public void firstStartWritesDefaultConfig() throws IOException {
		start(null);
		String text = new String(Files.readAllBytes(config.toPath()), "UTF-8");
		assertTrue(text.startsWith("# FactionsArrows Configuration\n# Plugin By ArrowSmith\n"));
		assertTrue(text.contains("# This can cause a problem in config\n# Default = true\nIsConfigSet: true\n"));
		String[] keys = {"InfiniteArrows: false", "ExplosionArrowPower: 1", "TeleportationYIncrement: 0.5", "BlindEffectDuration: 2", "BlindEffectLevel: 10"};
		for (String key : keys) {
			assertTrue(key, text.contains("# Default = " + key.split(": ")[1] + "\n" + key + "\n"));
		}
		assertEquals("false 1 0.5 2 10", settings());
	}

	@Test
	public void laterStartReadsEditedConfig() throws IOException {
		start("IsConfigSet: true\nInfiniteArrows: true\nExplosionArrowPower: 4\nTeleportationYIncrement: 1.5\nBlindEffectDuration: 3\nBlindEffectLevel: 5\n");
		assertEquals("true 4 1.5 3 5", settings());
	}

	@Test
	public void configNotSetGetsDefaultsAgain() throws IOException {
		// IsConfigSet false makes the plugin write the defaults again, so power 4 becomes 1 both
		// in memory and in the file.
		start("IsConfigSet: false\nExplosionArrowPower: 4\n");
		assertEquals(1, main.ExplosionPower);
		assertTrue(new String(Files.readAllBytes(config.toPath()), "UTF-8").contains("\nExplosionArrowPower: 1\n"));
	}

	@Test
	public void reloadPutsEditedValuesInForceAndStatusShowsThem() throws IOException {
		start(null);
		// The file now sets only two keys, so status shows the fallbacks for the rest (0.0 for the
		// Y increment, 0 for the level), and a duration of 3 shows as 60 ticks, which is 3 × 20.
		write("IsConfigSet: true\nExplosionArrowPower: 4\nBlindEffectDuration: 3\n");
		Player admin = player(ALL);
		command(admin, "reload");
		// Drops the reply to reload so that only the status lines are compared.
		admin.getMessages().clear();
		command(admin, "status");
		assertEquals(Arrays.asList("§6Infinite arrows on infinity bow: §afalse", "§6Explosion arrow explosion power: §a4", "§6Y increment on teleport: §a0.0",
				"§6Blind arrow duration: §a3 (60 ticks)", "§6Blind arrow level: §a0", "§2FactionsArrows v0.2 - MC 1.10"), admin.getMessages());
	}

	@Test
	public void giveAddsNamedArrows() throws IOException {
		start(null);
		Player admin = player(ALL);
		command(admin, "give", "teleportarrow", "3");
		// A count that is not a number gives one arrow, as the second slot shows.
		command(admin, "give", "explosivearrow", "many");
		command(admin, "give", "blindarrow");
		String[] given = {"3 §r§5Teleport Arrow", "1 §r§4Explosive Arrow", "1 §r§1Blind Arrow"};
		// give fills slots 0 to 2 in order, because the stub inventory takes the first empty slot.
		for (int n = 0; n < 3; n++) {
			ItemStack item = admin.getInventory().getItem(n);
			assertEquals(given[n], item.getAmount() + " " + item.getItemMeta().getDisplayName());
		}
	}

	@Test
	public void commandRefusals() throws IOException {
		start(null);
		Player user = player("factionsarrows.main");
		// With only factionsarrows.main, each argument list gets either a usage list or a refusal.
		for (String[] args : new String[][] {{}, {"foo"}, {"reload"}, {"status"}, {"give"}, {"give", "foo"}, {"give", "teleportarrow"}, {"give", "explosivearrow"}, {"give", "blindarrow"}}) {
			command(user, args);
		}
		String arrows = "§6teleportarrow, explosivearrow, blindarrow", spawn = "§4You do not have permission to spawn ";
		// Empty and unknown arguments both list the subcommands, and give with no kind or an
		// unknown kind lists the arrow names. Each arrow kind needs its own spawn node.
		assertEquals(Arrays.asList("§6Possible values: ", "§6reload, give, status", "§6Possible values: ", "§6reload, give, status", REFUSAL, REFUSAL,
				"§6Possible values: ", arrows, "§6Possible values: ", arrows, spawn + "Teleport Arrows", spawn + "Explosive Arrows", spawn + "Blind Arrows"), user.getMessages());
		// Slot 0 is still empty, so none of the refused gives added anything.
		assertNull(user.getInventory().getItem(0));
		// Without factionsarrows.main, even status is refused with the general message.
		Player stranger = player(Arrays.copyOfRange(ALL, 1, ALL.length));
		command(stranger, "status");
		assertEquals(Arrays.asList(REFUSAL), stranger.getMessages());
		// A sender that is not a Player must get no reply to give; any message fails the test.
		command(new CommandSender() {
			public void sendMessage(String message) {
				fail(message);
			}
		}, "give", "teleportarrow");
	}

	@Test
	public void shotArrowTakesTheNamedArrowsTag() throws IOException {
		start(null);
		assertEquals("ArrowTp_Entity", shootGiven(player(ALL), "teleportarrow").getCustomName());
		assertEquals("ArrowExplode_Entity", shootGiven(player(ALL), "explosivearrow").getCustomName());
		assertEquals("ArrowBlind_Entity", shootGiven(player(ALL), "blindarrow").getCustomName());
		Player plain = player(ALL);
		// With plain arrows in slot 0 ahead of the blind arrow, the infinity shot is untagged and
		// slot 0 still holds 5.
		plain.getInventory().addItem(new ItemStack(Material.ARROW, 5));
		command(plain, "give", "blindarrow");
		assertNull(shoot(plain, true).getCustomName());
		assertEquals(5, plain.getInventory().getItem(0).getAmount());
		// A zombie shooter leaves the arrow without a tag.
		assertNull(shoot(zombie(), true).getCustomName());
	}

	@Test
	public void infinityBowTakesOneArrowUnlessInfinite() throws IOException {
		start(null);
		Player archer = player(ALL);
		// While InfiniteArrows is false, each infinity shot still takes one arrow, so the slot
		// goes from 2 to 1 to empty.
		command(archer, "give", "explosivearrow", "2");
		assertEquals("ArrowExplode_Entity", shoot(archer, true).getCustomName());
		assertEquals(1, archer.getInventory().getItem(0).getAmount());
		shoot(archer, true);
		assertNull(archer.getInventory().getItem(0));
		// Once a reload makes InfiniteArrows true, an infinity shot leaves the single blind arrow
		// in slot 0.
		write("IsConfigSet: true\nInfiniteArrows: true\n");
		command(archer, "reload");
		command(archer, "give", "blindarrow");
		shoot(archer, true);
		assertEquals(1, archer.getInventory().getItem(0).getAmount());
	}

	@Test
	public void teleportArrowMovesPlayerShooter() throws IOException {
		start(null);
		Player archer = player(ALL);
		Arrow arrow = shootGiven(archer, "teleportarrow");
		// A hit at y 64.0 puts the shooter at 64.5, the default increment of 0.5 added, with yaw
		// 30 and pitch 15 kept. A sound plays at both the start point and the landing point.
		hit(arrow, 10, 64.0, -5);
		Location at = archer.getLocation();
		assertEquals("10.0, 64.5, -5.0 30.0 15.0", at + " " + at.getYaw() + " " + at.getPitch());
		assertEquals(Arrays.asList("ENTITY_ENDERMEN_TELEPORT at 0.0, 64.0, 0.0", "ENTITY_ENDERMEN_TELEPORT at 10.0, 64.5, -5.0"), world.getSounds());
		assertTrue(arrow.isRemoved());
		LivingEntity zombie = zombie();
		// A tagged arrow whose shooter is not a player leaves the zombie where it was, and the
		// arrow is still removed.
		Arrow zombiesArrow = new Arrow(zombie.getLocation(), zombie);
		zombiesArrow.setCustomName("ArrowTp_Entity");
		hit(zombiesArrow, 20, 64, 20);
		assertEquals("1.0, 64.0, 1.0", zombie.getLocation().toString());
		assertTrue(zombiesArrow.isRemoved());
	}

	@Test
	public void explosiveArrowExplodesWithConfiguredPower() throws IOException {
		// Power 3 from the file reaches createExplosion as 3.0, at the hit point.
		start("IsConfigSet: true\nExplosionArrowPower: 3\n");
		Arrow arrow = shootGiven(player(ALL), "explosivearrow");
		hit(arrow, 10, 64, -5);
		assertEquals(Arrays.asList("power 3.0 at 10.0, 64.0, -5.0"), world.getExplosions());
		assertTrue(arrow.isRemoved());
	}

	@Test
	public void blindArrowBlindsWhatItDamages() throws IOException {
		start("IsConfigSet: true\nBlindEffectDuration: 3\nBlindEffectLevel: 4\n");
		Arrow arrow = shootGiven(player(ALL), "blindarrow");
		LivingEntity target = zombie();
		// A duration of 3 becomes 60 ticks, and level 4 passes unchanged into the amplifier.
		Bukkit.getServer().getPluginManager().callEvent(new EntityDamageByEntityEvent(arrow, target));
		PotionEffect effect = target.getActivePotionEffects().get(0);
		assertEquals(PotionEffectType.BLINDNESS + " 60 4", effect.getType() + " " + effect.getDuration() + " " + effect.getAmplifier());
		LivingEntity spared = zombie();
		EntityDamageByEntityEvent cancelled = new EntityDamageByEntityEvent(arrow, spared);
		// A cancelled damage event must add no effect.
		cancelled.setCancelled(true);
		Bukkit.getServer().getPluginManager().callEvent(cancelled);
		assertTrue(spared.getActivePotionEffects().isEmpty());
		hit(arrow, 5, 64, 5);
		assertTrue(arrow.isRemoved());
	}
}
