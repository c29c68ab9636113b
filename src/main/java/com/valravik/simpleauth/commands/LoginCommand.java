/*
 * Logs a registered player in. It rejects senders that are not players, players who are already
 * authenticated, unregistered players and wrong argument counts, then compares the given password
 * with the stored hash. On success it marks the player authenticated, which also cancels the kick
 * timer started on join, and records the login time. When behavior.save-player-location is on, it
 * also teleports the player to their saved location.
 */
package com.valravik.simpleauth.commands;

import com.valravik.simpleauth.SimpleAuth;
import com.valravik.simpleauth.database.DatabaseManager;
import com.valravik.simpleauth.managers.AuthManager;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LoginCommand implements CommandExecutor {
    private final SimpleAuth plugin;
    
    public LoginCommand(SimpleAuth plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Este comando solo puede ser usado por jugadores.");
            return true;
        }
        
        Player player = (Player) sender;
        DatabaseManager db = plugin.getDatabaseManager();
        AuthManager auth = plugin.getAuthManager();
        
        // Verificar si ya está autenticado
        if (auth.isAuthenticated(player.getUniqueId())) {
            player.sendMessage(plugin.getPrefix() + plugin.getMessage("login-already"));
            return true;
        }
        
        // Verificar si está registrado
        if (!db.isRegistered(player.getUniqueId())) {
            player.sendMessage(plugin.getPrefix() + plugin.getMessage("login-not-registered"));
            return true;
        }
        
        // Verificar sintaxis del comando
        if (args.length != 1) {
            player.sendMessage(plugin.getPrefix() + plugin.getMessage("login-usage"));
            return true;
        }
        
        String password = args[0];
        
        // Verificar contraseña
        String storedHash = db.getPasswordHash(player.getUniqueId());
        if (!auth.verifyPassword(password, storedHash)) {
            player.sendMessage(plugin.getPrefix() + plugin.getMessage("login-wrong-password"));
            return true;
        }
        
        // Autenticar jugador
        auth.setAuthenticated(player.getUniqueId(), true);
        db.updateLastLogin(player.getUniqueId());
        
        // Restaurar ubicación si está configurado
        if (plugin.getConfig().getBoolean("behavior.save-player-location", true)) {
            Location savedLocation = db.getLocation(player.getUniqueId());
            // If there is no saved location, or its world is not loaded, the player stays where
            // they stand.
            if (savedLocation != null && savedLocation.getWorld() != null) {
                player.teleport(savedLocation);
            }
        }
        
        player.sendMessage(plugin.getPrefix() + plugin.getMessage("login-success"));
        return true;
    }
}
