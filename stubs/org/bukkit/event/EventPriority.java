// Sustituto de Bukkit
package org.bukkit.event;

public enum EventPriority {
    /**
     * Bukkit also has LOW through MONITOR.
     */
    LOWEST
}
