// Sustituto de Bukkit
package org.bukkit.command;

public abstract class Command {
}
