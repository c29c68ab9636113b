/*
 * Keeps one row per player UUID in the SQLite file database.db under the plugin's data folder.
 * Each row holds the password hash, the last login time and the last world and coordinates. Every
 * query goes through execute, which binds values in order and reads at most the first result row
 * through a RowReader. It turns any SQLException into a logged error and a null result.
 */
package com.valravik.simpleauth.database;

import com.valravik.simpleauth.SimpleAuth;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class DatabaseManager {
    private final SimpleAuth plugin;
    private Connection connection;
    
    /**
     * Called only after next() has put the cursor on a row.
     */
    private interface RowReader<T> {
        T read(ResultSet row) throws SQLException;
    }
    
    public DatabaseManager(SimpleAuth plugin) {
        this.plugin = plugin;
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), "database.db"));
        } catch (SQLException e) {
            error(e);
        }
        // IF NOT EXISTS keeps the existing rows on later starts.
        execute("CREATE TABLE IF NOT EXISTS players (uuid TEXT PRIMARY KEY, password TEXT NOT NULL, "
            + "last_login INTEGER, world TEXT, x REAL, y REAL, z REAL)", null);
    }
    
    private void error(SQLException e) {
        plugin.getLogger().severe("Error en la base de datos: " + e.getMessage());
    }
    
    /** Con una consulta, da su primera fila leída o null */
    private <T> T execute(String sql, RowReader<T> reader, Object... values) {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            // execute() is true only when a result set was produced, so for CREATE, INSERT and
            // UPDATE the reader, which may be null, is never called.
            ResultSet row = statement.execute() ? statement.getResultSet() : null;
            // Only the first row is read; the result set closes together with the statement.
            return row != null && row.next() ? reader.read(row) : null;
        } catch (SQLException e) {
            error(e);
            return null;
        }
    }
    
    public boolean isRegistered(UUID uuid) {
        return getPasswordHash(uuid) != null;
    }
    
    public String getPasswordHash(UUID uuid) {
        return execute("SELECT password FROM players WHERE uuid = ?", row -> row.getString(1), uuid.toString());
    }
    
    public void registerPlayer(UUID uuid, String passwordHash) {
        // last_login and the location stay NULL until later updates. A second insert for the same
        // uuid breaks the primary key and is only logged.
        execute("INSERT INTO players (uuid, password) VALUES (?, ?)", null, uuid.toString(), passwordHash);
    }
    
    public void updatePassword(UUID uuid, String passwordHash) {
        execute("UPDATE players SET password = ? WHERE uuid = ?", null, passwordHash, uuid.toString());
    }
    
    public void updateLastLogin(UUID uuid) {
        // Binds epoch milliseconds as a long into the INTEGER column.
        execute("UPDATE players SET last_login = ? WHERE uuid = ?", null, System.currentTimeMillis(), uuid.toString());
    }
    
    public void saveLocation(UUID uuid, Location location) {
        // UPDATE only touches an existing row, so nothing is saved for an unregistered uuid.
        execute("UPDATE players SET world = ?, x = ?, y = ?, z = ? WHERE uuid = ?", null, location.getWorld().getName(),
            location.getX(), location.getY(), location.getZ(), uuid.toString());
    }
    
    public Location getLocation(UUID uuid) {
        // Rows never given a location return null. A saved world name that Bukkit no longer knows
        // gives a Location whose world is null.
        return execute("SELECT world, x, y, z FROM players WHERE uuid = ? AND world IS NOT NULL", row -> new Location(
            Bukkit.getWorld(row.getString(1)), row.getDouble(2), row.getDouble(3), row.getDouble(4)), uuid.toString());
    }
    
    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            error(e);
        }
    }
}
