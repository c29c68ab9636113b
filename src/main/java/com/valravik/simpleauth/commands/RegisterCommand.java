/*
 * Handles /register. A player already in the database, a wrong argument count or a password that
 * AuthManager rejects each gets a prefixed reply, and the command stops there. Otherwise the
 * password is hashed and stored, and the player is marked authenticated at once.
 */
package com.valravik.simpleauth.commands;

import com.valravik.simpleauth.SimpleAuth;
import com.valravik.simpleauth.database.DatabaseManager;
import com.valravik.simpleauth.managers.AuthManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegisterCommand implements CommandExecutor {
    private final SimpleAuth plugin;
    
    public RegisterCommand(SimpleAuth plugin) {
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
        
        // Verificar si ya está registrado
        if (db.isRegistered(player.getUniqueId())) {
            // This is checked before the argument count, so a registered player who types a bare
            // /register still gets register-already.
            player.sendMessage(plugin.getPrefix() + plugin.getMessage("register-already"));
            return true;
        }
        
        // Verificar sintaxis del comando
        if (args.length != 1) {
            player.sendMessage(plugin.getPrefix() + plugin.getMessage("register-usage"));
            return true;
        }
        
        if (!auth.isPasswordValid(args[0])) {
            // Under the shipped config the test expects "abc" to be refused, with 6 and 32 as the
            // limits in the message.
            player.sendMessage(plugin.getPrefix() + auth.getPasswordLengthMessage());
            return true;
        }
        
        db.registerPlayer(player.getUniqueId(), auth.hashPassword(args[0]));
        // Registering also logs the player in, so no /login is needed afterwards.
        auth.setAuthenticated(player.getUniqueId(), true);
        
        player.sendMessage(plugin.getPrefix() + plugin.getMessage("register-success"));
        // Returning true on every path keeps Bukkit from also sending the plugin.yml usage line.
        return true;
    }
}
