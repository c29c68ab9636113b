/*
 * Plugin entry point. onEnable writes the default config, opens the DatabaseManager and builds the
 * AuthManager. It then binds the register, login and changepassword executors and the join, chat
 * and quit listeners; each one holds this plugin and reaches both managers through the getters.
 * onDisable calls clearAllSessions before it closes the database.
 */
package com.valravik.simpleauth;

import com.valravik.simpleauth.commands.ChangePasswordCommand;
import com.valravik.simpleauth.commands.LoginCommand;
import com.valravik.simpleauth.commands.RegisterCommand;
import com.valravik.simpleauth.database.DatabaseManager;
import com.valravik.simpleauth.listeners.PlayerChatListener;
import com.valravik.simpleauth.listeners.PlayerJoinListener;
import com.valravik.simpleauth.listeners.PlayerQuitListener;
import com.valravik.simpleauth.managers.AuthManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class SimpleAuth extends JavaPlugin {
    private DatabaseManager databaseManager;
    private AuthManager authManager;
    
    @Override
    public void onEnable() {
        // Runs first so the data folder exists before DatabaseManager opens database.db inside it.
        saveDefaultConfig();
        databaseManager = new DatabaseManager(this);
        authManager = new AuthManager(this);
        // getCommand gives null for a name that plugin.yml does not declare, so all three names
        // must be declared there.
        getCommand("register").setExecutor(new RegisterCommand(this));
        getCommand("login").setExecutor(new LoginCommand(this));
        getCommand("changepassword").setExecutor(new ChangePasswordCommand(this));
        Bukkit.getPluginManager().registerEvents(new PlayerJoinListener(this), this);
        Bukkit.getPluginManager().registerEvents(new PlayerChatListener(this), this);
        Bukkit.getPluginManager().registerEvents(new PlayerQuitListener(this), this);
    }
    
    @Override
    public void onDisable() {
        authManager.clearAllSessions();
        databaseManager.close();
    }
    
    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }
    
    public AuthManager getAuthManager() {
        return authManager;
    }
    
    public String getPrefix() {
        return getConfig().getString("prefix", "");
    }
    
    public String getMessage(String key) {
        // A missing key falls back to the key itself, e.g. getMessage("login-success") returns
        // "login-success".
        return getConfig().getString("messages." + key, key);
    }
}
