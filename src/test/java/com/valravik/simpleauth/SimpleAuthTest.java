/*
 * Drives the plugin end to end through Bukkit.load and Bukkit.act. Each test loads the plugin into
 * a fresh temporary data folder, with a config.yml copied from the shipped one after one text
 * replacement. It then feeds player action lines and compares everything printed to standard
 * output. Expected replies are built from the same config the plugin reads, so the tests check
 * which message key is chosen, not its wording.
 */
package com.valravik.simpleauth;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimpleAuthTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private SimpleAuth plugin;
    
    private void start(String from, String to) throws Exception {
        // load takes the folder named by plugin.yml's name as the data folder, so this name must
        // match it. The file already exists, so saveDefaultConfig leaves it alone.
        Files.writeString(folder.newFolder("SimpleAuth").toPath().resolve("config.yml"),
            Files.readString(Path.of("src/main/resources/config.yml")).replace(from, to));
        // Redirected before load so anything printed during onEnable is captured too.
        System.setOut(new PrintStream(out, true, UTF_8));
        plugin = (SimpleAuth) Bukkit.load(folder.getRoot());
    }
    
    /**
     * Returns only what was printed since the previous call and then clears it, so each assertion
     * sees only its own output.
     */
    private String act(String... lines) throws Exception {
        for (String line : lines) Bukkit.act(line);
        String printed = out.toString(UTF_8);
        out.reset();
        return printed;
    }
    
    private String sent(String key) {
        // Rebuilds the exact line that Player.sendMessage prints for ana, using the live config.
        return "[to ana] " + plugin.getPrefix() + plugin.getMessage(key) + "\n";
    }
    
    @After
    public void stop() {
        plugin.onDisable();
        System.setOut(stdout);
    }
    
    @Test
    public void join() throws Exception {
        start("", "");
        assertEquals(sent("register-usage") + "[ana at world 0 64 0]\n", act("ana join"));
    }
    
    @Test
    public void register() throws Exception {
        start("", "");
        assertEquals(sent("register-password-length").replace("{min} y {max}", "6 y 32"), act("ana /register abc"));
        assertEquals(sent("register-success"), act("ana /register secreto"));
        assertTrue(plugin.getAuthManager().hashPassword("secreto").startsWith("$2a$"));
    }
    
    @Test
    public void login() throws Exception {
        start("", "");
        assertEquals(sent("login-not-registered"), act("ana /login secreto"));
        act("ana /register secreto", "ana join");
        assertEquals(sent("login-wrong-password"), act("ana /login otra123"));
        assertEquals(sent("login-success"), act("ana /login secreto"));
    }
    
    @Test
    public void changePassword() throws Exception {
        start("", "");
        act("ana /register secreto");
        assertEquals(sent("changepassword-wrong"), act("ana /changepassword otra123 nueva1"));
        act("ana /changepassword secreto nueva1", "ana join");
        assertEquals(sent("login-success"), act("ana /login nueva1"));
    }
    
    @Test
    public void chat() throws Exception {
        start("", "");
        assertEquals(sent("action-blocked"), act("ana hola"));
        act("ana /register secreto");
        assertEquals("<ana> hola\n", act("ana hola"));
    }
    
    @Test
    public void timeout() throws Exception {
        start("login-timeout: 60", "login-timeout: 1");
        act("ana join", "bob join", "bob /register secreto");
        Thread.sleep(1500);
        // replaceFirst turns "[to ana]" into "[kicked ana]", the line kickPlayer prints. bob
        // registered and is not expected to be kicked. act() with no lines just collects what the
        // timer printed during the sleep.
        assertEquals(sent("login-timeout").replaceFirst("to", "kicked"), act());
    }
    
    @Test
    public void bcrypt() throws Exception {
        start("SHA256", "BCRYPT");
        assertTrue(plugin.getAuthManager().hashPassword("secreto").startsWith("$2a$"));
        act("ana /register secreto", "ana join");
        assertEquals(sent("login-success"), act("ana /login secreto"));
    }
    
    @Test
    public void location() throws Exception {
        start("", "");
        act("ana /register secreto", "ana move 5 70 -3", "ana quit");
        // The move was saved on quit because registering had authenticated ana. Rejoining puts her
        // at spawn 0 64 0, and logging in teleports her back to 5 70 -3.
        assertEquals(sent("login-required") + "[ana at world 0 64 0]\n", act("ana join"));
        assertEquals("[ana at world 5 70 -3]\n" + sent("login-success"), act("ana /login secreto"));
    }
}
