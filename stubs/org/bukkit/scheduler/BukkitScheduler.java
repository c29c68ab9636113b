// Sustituto de Bukkit
package org.bukkit.scheduler;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** Un tick son 50 ms */
public class BukkitScheduler {
    private final Timer timer = new Timer(true);
    private final List<TimerTask> tasks = new Vector<>();
    
    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        int id = tasks.size();
        tasks.add(new TimerTask() {
            @Override
            public void run() {
                synchronized (Bukkit.class) {
                    if (tasks.get(id) == this) task.run();
                }
            }
        });
        // Runs on a daemon timer thread at 50 ms per tick, not on Bukkit's main thread.
        timer.schedule(tasks.get(id), delay * 50);
        return () -> id;
    }
    
    public void cancelTask(int id) {
        tasks.set(id, null);
    }
}
