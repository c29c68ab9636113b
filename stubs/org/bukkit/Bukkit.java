// Sustituto de Bukkit
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** El host, con un solo mundo */
public final class Bukkit {
    private static final World WORLD = new World("world");
    private static final BukkitScheduler SCHEDULER = new BukkitScheduler();
    private static PluginManager pluginManager;
    private static Map<String, PluginCommand> commands;
    private static Map<String, Player> players;
    
    public static BukkitScheduler getScheduler() {
        return SCHEDULER;
    }
    
    public static PluginManager getPluginManager() {
        return pluginManager;
    }
    
    public static World getWorld(String name) {
        // Only "world" is known; any other name gives null, as Bukkit does for a world that is not
        // loaded.
        return name.equals("world") ? WORLD : null;
    }
    
    /**
     * Not a Bukkit method: it reads plugin.yml from the classpath, builds the main class, then
     * calls init and onEnable.
     */
    public static JavaPlugin load(File plugins) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        pluginManager = new PluginManager();
        players = new HashMap<>();
        commands = new HashMap<>();
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new PluginCommand());
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(new File(plugins, (String) description.get("name")), commands);
        plugin.onEnable();
        return plugin;
    }
    
    /** Una acción de un jugador */
    public static synchronized void act(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split(" +");
        if (words.length < 2) return;
        String text = line.trim().substring(words[0].length()).trim();
        // Unlike Bukkit, a Player exists from the first line that names them, even before any
        // join.
        Player player = players.computeIfAbsent(words[0], name -> new Player(name, WORLD.getSpawnLocation()));
        PluginCommand command = commands.get(words[1].substring(1));
        if (text.equals("join")) {
            player.setOnline(true);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (text.equals("quit")) {
            pluginManager.callEvent(new PlayerQuitEvent(player));
            player.setOnline(false);
        } else if (words[1].equals("move") && words.length == 5) {
            player.teleport(new Location(WORLD, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
        } else if (text.startsWith("/") && command != null) {
            command.execute(player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
        } else {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) System.out.println("<" + words[0] + "> " + text);
        }
    }
    
    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = load(new File("plugins"));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) act(in.nextLine());
        plugin.onDisable();
    }
}
