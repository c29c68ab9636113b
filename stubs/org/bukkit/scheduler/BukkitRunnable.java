// Sustituto de Bukkit
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public BukkitTask runTaskLater(JavaPlugin plugin, long delay) {
        // No already-scheduled check, unlike Bukkit.
        return Bukkit.getScheduler().runTaskLater(plugin, this, delay);
    }
}
