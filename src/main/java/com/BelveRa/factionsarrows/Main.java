/*
 * Adds three special arrows to a Bukkit server: teleport, explosive and blind. The `give` command
 * hands out arrows whose display names carry a colour prefix. When a player shoots, the first
 * arrow stack in their inventory decides the tag, and that tag is written as the projectile's
 * custom name. The hit and damage handlers read the tag back to apply the effect. The settings
 * fields are filled from the config in `onEnable`, read by every handler and refreshed by the
 * `reload` subcommand.
 */
package com.BelveRa.factionsarrows;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Main extends JavaPlugin implements Listener{
	
	/**
	 * The server-wide logger is used here, so messages carry their own "[FactionsArrows]" prefix
	 * by hand.
	 */
	Logger logMain = Bukkit.getLogger();
	
	/**
	 * These field values apply only until `loadConfig` overwrites them. While false, a shot from
	 * an infinity bow still uses up a special arrow.
	 */
	boolean Infinite = true;
	/**
	 * Passed to `createExplosion` as the explosion power when an explosive arrow lands.
	 */
	int ExplosionPower = 1;
	/**
	 * Added to the landing point's Y before the shooter is teleported there.
	 */
	double TeleportYIncrement = 0.5;
	/**
	 * Given in seconds and multiplied by 20 to get ticks for the potion effect.
	 */
	int BlindDuration = 2;
	/**
	 * Passed as the amplifier of the blindness effect.
	 */
	int BlindLevel = 10;
	
	/**
	 * Both are created in `onEnable`, so `loadConfig` and the `reload` subcommand depend on
	 * `onEnable` having run first.
	 */
	MyConfigManager cMng;
	MyConfig config;
	
	/**
	 * When "IsConfigSet" reads false, writes every default with its comment lines, saves the file
	 * and calls itself again. The second pass then takes the else branch and copies the values
	 * into the fields. Otherwise it reads the five settings into the fields and afterwards calls
	 * `reloadConfig`.
	 */
	public void loadConfig() {
		if (!config.getBoolean("IsConfigSet")) {
			config.removeKey("IsConfigSet");
			config.removeKey("InfiniteArrows");
			config.removeKey("ExplosionArrowPower");
			config.removeKey("TeleportationYIncrement");
			
			config.set("IsConfigSet", true, new String[]{"Do not set to false", "This can cause a problem in config", "Default = true"});
			config.set("InfiniteArrows", false, new String[]{"Should arrows be infinite if the bow has infinity enchantment?", "Default = false"});
			config.set("ExplosionArrowPower", 1, new String[]{"The explosion power (block damage and mob damage)", "of the explosive arrow?", "Default = 1"});
			config.set("TeleportationYIncrement", 0.5, new String[]{"The increment of Y(height) when teleporting after", "shooting teleport arrow", "Default = 0.5"});
			config.set("BlindEffectDuration", 2, new String[]{"The duration in seconds of the effect of", "blind arrows", "Default = 2"});
			config.set("BlindEffectLevel", 10, new String[]{"The level of the blind effect which", "blind arrows shoot", "Default = 10"});
			
			config.saveConfig();
			logMain.info("[FactionsArrows] The default config has been created, Its suggested that you edit it");
			
			// The recursion ends only because "IsConfigSet" was just saved as true. If that key
			// did not read back true, this would call itself again.
			loadConfig();
		} else{
			Infinite = config.getBoolean("InfiniteArrows");
			ExplosionPower = config.getInt("ExplosionArrowPower");
			TeleportYIncrement = config.getDouble("TeleportationYIncrement");
			BlindDuration = config.getInt("BlindEffectDuration");
			BlindLevel = config.getInt("BlindEffectLevel");
			logMain.info("[FactionsArrows] Config successfully (re)loaded");
			config.reloadConfig();
		}
	}
	
    public void onEnable(){
    	// Registers this object as the listener, so the three `@EventHandler` methods receive
    	// their events.
    	Bukkit.getServer().getPluginManager().registerEvents(this, this);
        
        //Setup configuration file
    	cMng = new MyConfigManager(this);
    	config = cMng.getNewConfig("config.yml", new String[]{"FactionsArrows Configuration", "Plugin By ArrowSmith"});
    	//Load the config
    	loadConfig();
        
       	logMain.info("[FactionsArrows] Factions Arrows has been fully initialized");
    }
    
    public void onDisable(){

    }
    
    /**
     * Only player shots are handled. The tag set as the projectile's custom name is the only link
     * to `onEntityDamageEvent` and `onProjectileHit`, so these three strings must match there.
     */
    @EventHandler
    public void onEntityShootBow(EntityShootBowEvent event) {
    	if (event.getEntityType() == EntityType.PLAYER) {
        	Player playerSnd = (Player) event.getEntity();
        	PlayerInventory inventory = playerSnd.getInventory();
        	// Slots are scanned from 0 upward. The first arrow stack, the one the bow fires, decides
        	// the tag. If it is not a special arrow, the projectile stays untagged.
        	for (int n = 0; n < inventory.getSize(); n++) {
        		ItemStack itm = inventory.getItem(n);
        		if (itm != null && itm.getType().equals(Material.ARROW)) {
        			ItemMeta itmm = itm.getItemMeta();
        			// A plain arrow with no display name falls through to the return below, so the
        			// projectile stays untagged.
        			if (itmm.hasDisplayName()) {
	        			//On Shooting Teleport arrow
	        			if (itmm.getDisplayName().contains("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "Teleport Arrow")) {
		        	    	// An infinity bow does not use up the arrow, so when `Infinite` is
		        	    	// false one arrow is taken by hand. For example, a stack of 5 drops to
		        	    	// 4, and a stack of 1 is removed from the inventory.
		        	    	if (event.getBow().containsEnchantment(Enchantment.ARROW_INFINITE) && !Infinite) {
		        	    		if (itm.getAmount() == 1) {
		        	    			inventory.remove(itm);
		        	    		} else {
		        	    			itm.setAmount(itm.getAmount() - 1);
		        	    		}
		        	    	}
		        	    	event.getProjectile().setCustomName("ArrowTp_Entity");
		        	    	return;
	        			}
	        			//On shooting explosion arrow
	        			else if (itmm.getDisplayName().contains("" + ChatColor.RESET + ChatColor.DARK_RED + "Explosive Arrow")) {
		        	    	if (event.getBow().containsEnchantment(Enchantment.ARROW_INFINITE) && !Infinite) {
		        	    		if (itm.getAmount() == 1) {
		        	    			inventory.remove(itm);
		        	    		} else {
		        	    			itm.setAmount(itm.getAmount() - 1);
		        	    		}
		        	    	}
		        	    	event.getProjectile().setCustomName("ArrowExplode_Entity");
		        	    	return;
	        			}
	        			//On shooting blind arrow
	        			else if (itmm.getDisplayName().contains("" + ChatColor.RESET + ChatColor.DARK_BLUE + "Blind Arrow")) {
		        	    	if (event.getBow().containsEnchantment(Enchantment.ARROW_INFINITE) && !Infinite) {
		        	    		if (itm.getAmount() == 1) {
		        	    			inventory.remove(itm);
		        	    		} else {
		        	    			itm.setAmount(itm.getAmount() - 1);
		        	    		}
		        	    	}
		        	    	event.getProjectile().setCustomName("ArrowBlind_Entity");
		        	    	return;
						}
        			}
        			// Ends the scan at the first arrow stack even when it is not special, so
        			// special arrows in later slots are never looked at.
        			return;
        		}
        	}
    	}
    }

    @EventHandler
    public void onEntityDamageEvent(EntityDamageByEntityEvent event) {
    	// Blindness applies only to damage that is not cancelled, from an arrow that a player shot
    	// and that is tagged blind, against a living entity.
    	if (!event.isCancelled()) {
	    	if (event.getDamager() instanceof Arrow) {
	        	Arrow arrow = (Arrow) event.getDamager();
	        	if(arrow.getShooter() instanceof Player) {
	        		if (arrow.getCustomName() != null && "ArrowBlind_Entity".equals(arrow.getCustomName()) && event.getEntity() instanceof LivingEntity) {
	        			LivingEntity entity = (LivingEntity) event.getEntity();
	        			// With the defaults, 20 * 2 gives 40 ticks of blindness at amplifier 10.
	        			entity.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 20 * BlindDuration, BlindLevel));
	        		}
	        	}
	    	}
    	}
    }

    @EventHandler
    public void onProjectileHit(ProjectileHitEvent event) {
        // Each tag is checked on its own. The arrow is removed on impact, so the tagged projectile
        // cannot land again.
        Projectile entity = event.getEntity();
        if (entity instanceof Arrow) {
	    	Arrow arrow = (Arrow) entity;
	    	Location arrowLocation = arrow.getLocation();
	    	if (arrow.getCustomName() != null) {
        		//Teleport arrow
	    		if ("ArrowTp_Entity".equals(arrow.getCustomName())) {
	    	    	// The arrow is removed whatever the shooter is, but the teleport only happens
	    	    	// for a player shooter.
	    	    	arrow.remove();
	    			if(arrow.getShooter() instanceof Player) {
	    	    		Player shooter = (Player) arrow.getShooter();
	    	    		// The sound plays once at the starting point and once at the destination,
	    	    		// after the teleport.
	    	    		shooter.getWorld().playSound(shooter.getLocation(), Sound.ENTITY_ENDERMEN_TELEPORT, 1, 1);
	    	    		// Copying the shooter's pitch and yaw keeps their view direction, so only
	    	    		// the position changes.
	    	    		arrowLocation.setPitch(shooter.getLocation().getPitch());
	    	    		arrowLocation.setYaw(shooter.getLocation().getYaw());
	    	    		// For example, an arrow landing at Y 64.0 with the default 0.5 puts the
	    	    		// shooter at Y 64.5.
	    	    		arrowLocation.setY(arrowLocation.getY() + TeleportYIncrement);
	    	    		shooter.teleport(arrowLocation);
	    	    		shooter.getWorld().playSound(shooter.getLocation(), Sound.ENTITY_ENDERMEN_TELEPORT, 1, 1);
	    	        }
	    		}
        		//Explosion arrow
	    		if ("ArrowExplode_Entity".equals(arrow.getCustomName())) {
	    	    	arrow.remove();
	    			if(arrow.getShooter() instanceof Player) {
	    	    		// The explosion is centred on the arrow's position and sized by
	    	    		// `ExplosionPower`.
	    	    		arrow.getWorld().createExplosion(arrow.getLocation(), ExplosionPower);
	    	        }
	    		}
        		//Blind arrow
	    		if ("ArrowBlind_Entity".equals(arrow.getCustomName())) {
	    	    	// Only removal happens here; the blindness itself comes from
	    	    	// `onEntityDamageEvent`.
	    	    	arrow.remove();
	    		}
	    	}
        }
    }

    /**
     * Reports whether `Integer.parseInt` accepts the text. For example, "12" gives true, while
     * "1.5", "abc" or a value beyond int range gives false.
     */
    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch(NumberFormatException e) {
            return false;
        } catch(NullPointerException e) {
            return false;
        }
        return true;
    }

    /**
     * Answers only when the label is "factionsarrows", and only for players with
     * "factionsarrows.main". The first argument picks give, reload or status, and each needs its
     * own permission. It always returns true, so Bukkit never prints a usage message.
     */
    @Override
    public boolean onCommand(CommandSender theSender, Command cmd, String commandLabel, String[] args){
        if (commandLabel.equals("factionsarrows")) {
        	if (theSender instanceof Player) {
	        	Player playerSnd = (Player) theSender;
	            if (playerSnd.hasPermission("factionsarrows.main")) {
	            	if (args.length >= 1) {
		            	if (args[0].equals("give")) {
		            		if (args.length >= 2) {
		                    	if (args[1].equals("teleportarrow")) {
		            		        if(playerSnd.hasPermission("factionsarrows.spawn.teleportarrow")) {
		            		        	// The display name set below must stay identical to the
		            		        	// string `onEntityShootBow` looks for, or the arrow shoots
		            		        	// as a plain one.
		            		        	ItemStack given = new ItemStack(Material.ARROW, 1);
		            		        	// Without a positive third argument the stack stays at 1.
		            		        	if (args.length >= 3 && isInteger(args[2]) && Integer.parseInt(args[2]) > 0) {
		            		        		given.setAmount(Integer.parseInt(args[2]));
		            		        	}
		            	 		       	// The name is set on the meta and then written back with
		            	 		       	// `setItemMeta`, so the stack carries it when added.
		            	 		       	ItemMeta im = given.getItemMeta();
		            	 		      	im.setDisplayName("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "Teleport Arrow");
		            	 		        given.setItemMeta(im);
		            		            playerSnd.getInventory().addItem(given);
		            		        }else{
		            		        	playerSnd.sendMessage(ChatColor.DARK_RED + "You do not have permission to spawn Teleport Arrows");
		            		        }
		                    	}
		                    	else if (args[1].equals("explosivearrow")) {
		            		        if(playerSnd.hasPermission("factionsarrows.spawn.explosivearrow")) {
		            		        	ItemStack given = new ItemStack(Material.ARROW, 1);
		            		        	if (args.length >= 3 && isInteger(args[2]) && Integer.parseInt(args[2]) > 0) {
		            		        		given.setAmount(Integer.parseInt(args[2]));
		            		        	}
		            	 		       	ItemMeta im = given.getItemMeta();
		            	 		      	im.setDisplayName("" + ChatColor.RESET + ChatColor.DARK_RED + "Explosive Arrow");
		            	 		        given.setItemMeta(im);
		            		            playerSnd.getInventory().addItem(given);
		            		        }else{
		            		        	playerSnd.sendMessage(ChatColor.DARK_RED + "You do not have permission to spawn Explosive Arrows");
		            		        }
		                    	}
		                    	else if (args[1].equals("blindarrow")) {
		            		        if(playerSnd.hasPermission("factionsarrows.spawn.blindarrow")) {
		            		        	ItemStack given = new ItemStack(Material.ARROW, 1);
		            		        	if (args.length >= 3 && isInteger(args[2]) && Integer.parseInt(args[2]) > 0) {
		            		        		given.setAmount(Integer.parseInt(args[2]));
		            		        	}
		            	 		       	ItemMeta im = given.getItemMeta();
		            	 		      	im.setDisplayName("" + ChatColor.RESET + ChatColor.DARK_BLUE + "Blind Arrow");
		            	 		        given.setItemMeta(im);
		            		            playerSnd.getInventory().addItem(given);
		            		        }else{
		            		        	playerSnd.sendMessage(ChatColor.DARK_RED + "You do not have permission to spawn Blind Arrows");
		            		        }
		                    	}
		                    	else {
		                        	playerSnd.sendMessage(ChatColor.GOLD + "Possible values: ");
		                        	playerSnd.sendMessage(ChatColor.GOLD + "teleportarrow, explosivearrow, blindarrow");
		            			}
		            		}else{
		                    	// A missing arrow type gets the same list of options as an unknown
		                    	// one.
		                    	playerSnd.sendMessage(ChatColor.GOLD + "Possible values: ");
		                    	playerSnd.sendMessage(ChatColor.GOLD + "teleportarrow, explosivearrow, blindarrow");
		            		}
		            	}
		            	else if (args[0].equals("reload")) {
		            		if (playerSnd.hasPermission("factionsarrows.reload")) {
		            			playerSnd.sendMessage(ChatColor.GREEN + "Reloading Config for FactionsArrows");
		            			playerSnd.sendMessage(ChatColor.GREEN + "This command is only fully supported in Spigot v1.10.2 R0.1");
		                    	// `reloadConfig` runs before `loadConfig` so that the fields pick
		                    	// up edits made to the file.
		                    	config.reloadConfig();
		                    	loadConfig();
		            		}else{
		            			playerSnd.sendMessage(ChatColor.DARK_RED + "You do not have the permission to use this command");
		            		}
		            	}
		            	else if (args[0].equals("status")) {
		            		if (playerSnd.hasPermission("factionsarrows.status")) {
			            		playerSnd.sendMessage(ChatColor.GOLD + "Infinite arrows on infinity bow: " + ChatColor.GREEN + Infinite);
			            		playerSnd.sendMessage(ChatColor.GOLD + "Explosion arrow explosion power: " + ChatColor.GREEN + ExplosionPower);
			            		playerSnd.sendMessage(ChatColor.GOLD + "Y increment on teleport: " + ChatColor.GREEN + TeleportYIncrement);
			            		// Shows the duration both ways, for example 2 seconds as 40 ticks.
			            		playerSnd.sendMessage(ChatColor.GOLD + "Blind arrow duration: " + ChatColor.GREEN + BlindDuration + " (" + BlindDuration * 20 + " ticks)");
			            		playerSnd.sendMessage(ChatColor.GOLD + "Blind arrow level: " + ChatColor.GREEN + BlindLevel);
			            		playerSnd.sendMessage(ChatColor.DARK_GREEN + "FactionsArrows v0.2 - MC 1.10");
		            		}else{
		            			playerSnd.sendMessage(ChatColor.DARK_RED + "You do not have the permission to use this command");
		            		}
		            	}
		            	else {
		                	playerSnd.sendMessage(ChatColor.GOLD + "Possible values: ");
		                	playerSnd.sendMessage(ChatColor.GOLD + "reload, give, status");
		            	}
		            }else{
		            	playerSnd.sendMessage(ChatColor.GOLD + "Possible values: ");
		            	playerSnd.sendMessage(ChatColor.GOLD + "reload, give, status");
		            }
	            }else{
	            	playerSnd.sendMessage(ChatColor.DARK_RED + "You do not have the permission to use this command");
	            }
            }
        	else{
                // A console sender gets no reply; only a warning goes to the server log.
                logMain.warning("This command is only for ingame players!");
			}
        }
        return true;
    }
}
