// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.craftbukkit.v1_17_R1.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs asynchronous tasks on threads of their own; the console waits for them before its next
 * line.
 */
public class CraftScheduler implements BukkitScheduler {

    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "Craft Scheduler Thread");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Future<?>> pending = new ArrayList<>();
    private int lastId;

    @Override
    public synchronized BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        pending.add(executor.submit(task));
        int id = ++lastId;
        return new BukkitTask() {
            @Override
            public int getTaskId() {
                return id;
            }
        };
    }

    /**
     * Waits until every task, and every task those start, has ended; a task that threw is logged.
     */
    public void awaitTasks() {
        while (true) {
            Future<?> task;
            synchronized (this) {
                if (pending.isEmpty())
                    return;
                task = pending.remove(0);
            }
            try {
                task.get();
            } catch (ExecutionException e) {
                Bukkit.getLogger().log(Level.WARNING, "An asynchronous task threw", e.getCause());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

}
