// Sustituto de Bukkit
package org.bukkit.event;

public interface Listener {
}
