// Sustituto de Bukkit
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private File dataFolder;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;
    
    /** Parte del host */
    public final void init(File dataFolder, Map<String, PluginCommand> commands) {
        this.dataFolder = dataFolder;
        this.commands = commands;
    }
    
    public void onEnable() {
    }
    
    public void onDisable() {
    }
    
    public File getDataFolder() {
        return dataFolder;
    }
    
    public Logger getLogger() {
        // The global logger, unlike Bukkit's logger named for the plugin.
        return Logger.getGlobal();
    }
    
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }
    
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        dataFolder.mkdirs();
        if (file.exists()) return;
        try {
            Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
    
    public FileConfiguration getConfig() {
        // Attaches no defaults from the jar's config.yml, unlike Bukkit's getConfig.
        if (config == null) config = new FileConfiguration(new File(dataFolder, "config.yml"));
        return config;
    }
}
