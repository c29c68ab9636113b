/*
 * Lets a player who has already logged in change their password. The checks run in a fixed order:
 * the player must be authenticated, must give exactly two arguments, must supply a current
 * password that matches the stored hash, and must choose a new password of allowed length. Each
 * failed check sends one configured message and stops. The new hash is written through the
 * database manager only after every check passes.
 */
package com.valravik.simpleauth.commands;

import com.valravik.simpleauth.SimpleAuth;
import com.valravik.simpleauth.database.DatabaseManager;
import com.valravik.simpleauth.managers.AuthManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChangePasswordCommand implements CommandExecutor {
    private final SimpleAuth plugin;
    
    public ChangePasswordCommand(SimpleAuth plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Returns true on every path, so the server never prints the command's usage line; errors are
     * reported through configured messages instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Este comando solo puede ser usado por jugadores.");
            return true;
        }
        
        Player player = (Player) sender;
        DatabaseManager db = plugin.getDatabaseManager();
        AuthManager auth = plugin.getAuthManager();
        
        // Verificar que el jugador esté autenticado
        if (!auth.isAuthenticated(player.getUniqueId())) {
            player.sendMessage(plugin.getPrefix() + plugin.getMessage("login-required"));
            return true;
        }
        
        // Verificar sintaxis del comando
        if (args.length != 2) {
            player.sendMessage(plugin.getPrefix() + plugin.getMessage("changepassword-usage"));
            return true;
        }
        
        String oldPassword = args[0];
        String newPassword = args[1];
        
        // Verificar contraseña actual
        String storedHash = db.getPasswordHash(player.getUniqueId());
        // verifyPassword reads the stored hash according to the current security.hash-algorithm
        // setting, not the setting in force when the hash was written.
        if (!auth.verifyPassword(oldPassword, storedHash)) {
            player.sendMessage(plugin.getPrefix() + plugin.getMessage("changepassword-wrong"));
            return true;
        }
        
        // Verificar longitud de la nueva contraseña
        if (!auth.isPasswordValid(newPassword)) {
            // The limits shown use the same config keys and defaults as isPasswordValid, so with
            // no config the message reads 6 and 32.
            String message = plugin.getMessage("changepassword-length")
                .replace("{min}", String.valueOf(plugin.getConfig().getInt("security.min-password-length", 6)))
                .replace("{max}", String.valueOf(plugin.getConfig().getInt("security.max-password-length", 32)));
            player.sendMessage(plugin.getPrefix() + message);
            return true;
        }
        
        // Cambiar contraseña
        String newPasswordHash = auth.hashPassword(newPassword);
        db.updatePassword(player.getUniqueId(), newPasswordHash);
        
        player.sendMessage(plugin.getPrefix() + plugin.getMessage("changepassword-success"));
        return true;
    }
}
