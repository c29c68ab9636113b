// Sustituto de Bukkit
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();
}
