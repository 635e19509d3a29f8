// Stand-in of the server that hosts the Bukkit API: loads the plug-in from plugin.yml, hands it commands and events.
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.yaml.snakeyaml.Yaml;

public class ExampleServer {
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		Map<String, Object> description = new Yaml().load(ExampleServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
		Bukkit.setServer(new Server());
		PluginManager events = Bukkit.getServer().getPluginManager();
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.setDataFolder(new File("plugins", (String) description.get("name")));
		plugin.onEnable();

		Map<String, ?> commands = (Map<String, ?>) description.get("commands");
		Map<String, ?> permissions = (Map<String, ?>) description.get("permissions");
		World world = new World();
		// The player gets every node that plugin.yml declares, whereas a Bukkit server grants
		// nodes by operator status and permission defaults.
		Player player = new Player(new Location(world, 0, 64, 0, 0, 0), permissions.keySet());
		Arrow arrow = null;
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = input.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			if (words[0].startsWith("/")) {
				String label = words[0].substring(1);
				if (!commands.containsKey(label)) {
					System.out.println("Unknown command: " + label);
					continue;
				}
				// The result of onCommand is dropped, whereas a Bukkit server sends the command's
				// usage text when it is false.
				plugin.onCommand(player, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
				player.getMessages().forEach(System.out::println);
				player.getMessages().clear();
			} else if (words[0].equals("inv")) {
				for (int n = 0; n < player.getInventory().getSize(); n++) {
					ItemStack item = player.getInventory().getItem(n);
					if (item != null) {
						System.out.println("slot " + n + ": " + item.getType() + " x" + item.getAmount() + " " + item.getItemMeta().getDisplayName());
					}
				}
			} else if (words[0].equals("shoot")) {
				ItemStack bow = new ItemStack(Material.BOW, 1);
				if (words.length > 1 && words[1].equals("infinity")) {
					bow.addEnchantment(Enchantment.ARROW_INFINITE);
				}
				arrow = new Arrow(player.getLocation(), player);
				events.callEvent(new EntityShootBowEvent(player, bow, arrow));
				System.out.println("Arrow tag: " + arrow.getCustomName());
			} else if (arrow != null && words[0].equals("hit") && words.length == 4) {
				arrow.teleport(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]), 0, 0));
				events.callEvent(new ProjectileHitEvent(arrow));
				System.out.println("Player at " + player.getLocation());
				System.out.println("Sounds: " + world.getSounds() + ", explosions: " + world.getExplosions());
				System.out.println("Arrow removed: " + arrow.isRemoved());
				world.getSounds().clear();
				world.getExplosions().clear();
			} else if (arrow != null && words[0].equals("damage")) {
				LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE, arrow.getLocation());
				events.callEvent(new EntityDamageByEntityEvent(arrow, zombie));
				for (PotionEffect effect : zombie.getActivePotionEffects()) {
					System.out.println("Zombie: " + effect.getType() + " for " + effect.getDuration() + " ticks at amplifier " + effect.getAmplifier());
				}
			} else {
				System.out.println("Unknown input: " + line);
			}
		}
		plugin.onDisable();
	}
}
