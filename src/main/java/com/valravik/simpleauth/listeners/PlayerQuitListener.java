/*
 * On quit, writes the player's current location to the database, but only while AuthManager counts
 * the player as authenticated. A player who never logged in keeps any earlier saved spot. It
 * listens at LOWEST priority, which Bukkit calls before the other priorities.
 */
package com.valravik.simpleauth.listeners;

import com.valravik.simpleauth.SimpleAuth;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {
    private final SimpleAuth plugin;
    
    public PlayerQuitListener(SimpleAuth plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        
        if (plugin.getAuthManager().isAuthenticated(player.getUniqueId())) {
            plugin.getDatabaseManager().saveLocation(player.getUniqueId(), player.getLocation());
        }
    }
}
