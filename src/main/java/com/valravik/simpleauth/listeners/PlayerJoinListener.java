/*
 * On join, resets the player to unauthenticated, then asks them to log in or to register,
 * depending on whether the database holds a record for their UUID. Both branches start the same
 * login timeout. When behavior.teleport-to-spawn is on (the default), both branches also move the
 * player to the spawn point of the world they joined in.
 */
package com.valravik.simpleauth.listeners;

import com.valravik.simpleauth.SimpleAuth;
import com.valravik.simpleauth.database.DatabaseManager;
import com.valravik.simpleauth.managers.AuthManager;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {
    private final SimpleAuth plugin;
    
    public PlayerJoinListener(SimpleAuth plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        DatabaseManager db = plugin.getDatabaseManager();
        AuthManager auth = plugin.getAuthManager();
        
        // Establecer como no autenticado por defecto
        auth.setAuthenticated(player.getUniqueId(), false);
        
        // Verificar si está registrado
        boolean isRegistered = db.isRegistered(player.getUniqueId());
        
        if (isRegistered) {
            // Jugador existente - necesita login
            player.sendMessage(plugin.getPrefix() + plugin.getMessage("login-required"));
            // The timer kicks the player if they are still unauthenticated when it fires; a
            // timeout of zero or less starts no timer.
            auth.startLoginTimer(player);
            
            // Teletransportar al spawn del mundo si está configurado
            if (plugin.getConfig().getBoolean("behavior.teleport-to-spawn", true)) {
                Location spawn = player.getWorld().getSpawnLocation();
                player.teleport(spawn);
            }
        } else {
            // Nuevo jugador - debe registrarse
            player.sendMessage(plugin.getPrefix() + plugin.getMessage("register-usage"));
            // Unregistered players get the same timeout, so they are kicked unless they become
            // authenticated before it ends.
            auth.startLoginTimer(player);
            
            // Teletransportar al spawn del mundo si está configurado
            if (plugin.getConfig().getBoolean("behavior.teleport-to-spawn", true)) {
                Location spawn = player.getWorld().getSpawnLocation();
                player.teleport(spawn);
            }
        }
    }
}
