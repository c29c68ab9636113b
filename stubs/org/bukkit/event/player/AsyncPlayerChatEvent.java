// Sustituto de Bukkit
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * No message or format, unlike Bukkit.
 */
public class AsyncPlayerChatEvent extends PlayerEvent {
    private boolean cancelled;
    
    public AsyncPlayerChatEvent(Player player) {
        super(player);
    }
    
    public boolean isCancelled() {
        return cancelled;
    }
    
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
