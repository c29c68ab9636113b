/*
 * Holds per-player login state and password hashing. A set records which UUIDs are authenticated,
 * and a map links each UUID to the scheduler task that will kick it on timeout; marking a player
 * authenticated removes and cancels that task. Passwords are hashed with BCrypt, either directly
 * or over a SHA-256 hex digest, as security.hash-algorithm chooses. Verification reads the same
 * setting at call time.
 */
package com.valravik.simpleauth.managers;

import com.valravik.simpleauth.SimpleAuth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.mindrot.jbcrypt.BCrypt;

public class AuthManager {
    private final SimpleAuth plugin;
    /**
     * A concurrent key set; the chat listener reads it from the asynchronous chat event.
     */
    private final Set<UUID> authenticatedPlayers;
    private final Map<UUID, Long> loginTimers;
    
    public AuthManager(SimpleAuth plugin) {
        this.plugin = plugin;
        this.authenticatedPlayers = ConcurrentHashMap.newKeySet();
        this.loginTimers = new HashMap<>();
    }
    
    /**
     * Verifica si un jugador está autenticado
     */
    public boolean isAuthenticated(UUID uuid) {
        return authenticatedPlayers.contains(uuid);
    }
    
    /**
     * Marca a un jugador como autenticado o no autenticado
     */
    public void setAuthenticated(UUID uuid, boolean authenticated) {
        if (authenticated) {
            authenticatedPlayers.add(uuid);
            cancelLoginTimer(uuid);
        } else {
            authenticatedPlayers.remove(uuid);
        }
    }
    
    /**
     * Inicia el temporizador de login
     */
    public void startLoginTimer(Player player) {
        int timeout = plugin.getConfig().getInt("behavior.login-timeout", 60);
        if (timeout <= 0) return; // Sin timeout si es 0 o menor
        
        UUID uuid = player.getUniqueId();
        
        // The task checks isOnline, so a player who quit before the timeout is not kicked.
        int taskId = new BukkitRunnable() {
            @Override
            public void run() {
                if (!isAuthenticated(uuid) && player.isOnline()) {
                    player.kickPlayer(plugin.getPrefix() + plugin.getMessage("login-timeout"));
                    loginTimers.remove(uuid);
                }
            }
        }.runTaskLater(plugin, timeout * 20L).getTaskId();
        
        loginTimers.put(uuid, Long.valueOf(taskId));
    }
    
    /**
     * Cancela el temporizador de login
     */
    public void cancelLoginTimer(UUID uuid) {
        Long taskId = loginTimers.remove(uuid);
        if (taskId != null) {
            Bukkit.getScheduler().cancelTask(taskId.intValue());
        }
    }
    
    /**
     * Limpia todas las sesiones
     */
    public void clearAllSessions() {
        // Each pending kick task is cancelled before the map is emptied, so none fires after the
        // sessions are dropped.
        authenticatedPlayers.clear();
        for (Long taskId : loginTimers.values()) {
            Bukkit.getScheduler().cancelTask(taskId.intValue());
        }
        loginTimers.clear();
    }
    
    /**
     * Hash de contraseña usando el algoritmo configurado
     */
    public String hashPassword(String password) {
        String algorithm = plugin.getConfig().getString("security.hash-algorithm", "SHA256");
        
        // Any other value, including an unknown name, takes the SHA-256-then-BCrypt path, which
        // hashes the 64-character hex digest instead of the raw password.
        if (algorithm.equalsIgnoreCase("BCRYPT")) {
            return hashBCrypt(password);
        } else {
            // Por defecto SHA256 bajo bcrypt
            return hashBCrypt(hashSHA256(password));
        }
    }
    
    /**
     * Verifica una contraseña contra un hash
     */
    public boolean verifyPassword(String password, String hash) {
        String algorithm = plugin.getConfig().getString("security.hash-algorithm", "SHA256");
        
        if (algorithm.equalsIgnoreCase("BCRYPT")) {
            return verifyBCrypt(password, hash);
        } else {
            // Por defecto SHA256 con bcrypt, o sin él como antes
            return hash.startsWith("$2a$") ? BCrypt.checkpw(hashSHA256(password), hash) : hashSHA256(password).equals(hash);
        }
    }
    
    private String hashSHA256(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff turns negative bytes into 0 to 255, and single digits get a
                // leading zero, so each byte yields two characters and the digest 64 in all.
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            plugin.getLogger().severe("Error al hashear contraseña: " + e.getMessage());
            return password;
        }
    }
    
    private String hashBCrypt(String password) {
        // gensalt makes a fresh random salt on each call, so the same password hashes to different
        // strings; verification therefore uses checkpw instead of comparing hashes.
        return BCrypt.hashpw(password, BCrypt.gensalt());
    }
    
    /** Vale también el "bcrypt:" de antes */
    private boolean verifyBCrypt(String password, String hash) {
        if (hash.startsWith("$2a$")) return BCrypt.checkpw(password, hash);
        if (!hash.startsWith("bcrypt:")) return false;
        // With a limit of 3, bcrypt:abc:def splits into bcrypt, abc and def; the last part must
        // equal the SHA-256 hex of the salt followed by the password.
        String[] parts = hash.split(":", 3);
        if (parts.length != 3) return false;
        
        String salt = parts[1];
        String expectedHash = parts[2];
        String actualHash = hashSHA256(salt + password);
        
        return expectedHash.equals(actualHash);
    }
    
    /**
     * Valida la longitud de la contraseña
     */
    public boolean isPasswordValid(String password) {
        int min = plugin.getConfig().getInt("security.min-password-length", 6);
        int max = plugin.getConfig().getInt("security.max-password-length", 32);
        // Both bounds are inclusive: with defaults, lengths 6 through 32 pass, while 5 and 33
        // fail.
        return password.length() >= min && password.length() <= max;
    }
    
    /**
     * Obtiene el mensaje de error de longitud de contraseña
     */
    public String getPasswordLengthMessage() {
        int min = plugin.getConfig().getInt("security.min-password-length", 6);
        int max = plugin.getConfig().getInt("security.max-password-length", 32);
        return plugin.getMessage("register-password-length")
            .replace("{min}", String.valueOf(min))
            .replace("{max}", String.valueOf(max));
    }
}
