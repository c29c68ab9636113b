// Sustituto de Bukkit
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private Location location;
    private boolean online;
    
    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }
    
    public UUID getUniqueId() {
        // Taken from the name bytes alone; Bukkit gives account UUIDs, or offline ones hashed with
        // a prefix.
        return UUID.nameUUIDFromBytes(name.getBytes());
    }
    
    public boolean isOnline() {
        return online;
    }
    
    public void setOnline(boolean online) {
        this.online = online;
    }
    
    public World getWorld() {
        return location.getWorld();
    }
    
    public Location getLocation() {
        return location;
    }
    
    public boolean teleport(Location to) {
        location = to;
        System.out.printf("[%s at %s %.0f %.0f %.0f]%n", name, to.getWorld().getName(), to.getX(), to.getY(), to.getZ());
        // Always true, unlike Bukkit's.
        return true;
    }
    
    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }
    
    public void kickPlayer(String message) {
        online = false;
        System.out.println("[kicked " + name + "] " + message);
    }
}
