/*
 * Cancels chat from players who have not logged in, unless behavior.allow-chat is true; that
 * setting defaults to false, so chat is blocked by default.
 */
package com.valravik.simpleauth.listeners;

import com.valravik.simpleauth.SimpleAuth;
import com.valravik.simpleauth.managers.AuthManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PlayerChatListener implements Listener {
    private final SimpleAuth plugin;
    
    public PlayerChatListener(SimpleAuth plugin) {
        this.plugin = plugin;
    }
    
    /**
     * LOWEST priority runs this handler before other listeners, so they see the event already
     * cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        AuthManager auth = plugin.getAuthManager();
        boolean allowChat = plugin.getConfig().getBoolean("behavior.allow-chat", false);
        
        if (!auth.isAuthenticated(player.getUniqueId()) && !allowChat) {
            event.setCancelled(true);
            // The player gets one action-blocked message for each blocked message they send.
            player.sendMessage(plugin.getPrefix() + plugin.getMessage("action-blocked"));
        }
    }
}
