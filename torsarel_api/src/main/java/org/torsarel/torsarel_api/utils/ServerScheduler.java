package org.torsarel.torsarel_api.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs tasks on the server thread after a delay in ticks. tick() is called on every server tick.
 */
public class ServerScheduler {
    private record Task(Runnable runnable, long runAt) {
    }

    private static final List<Task> TASKS = new ArrayList<>();
    private static long currentTick = 0;

    public static void schedule(Runnable runnable, int delayTicks) {
        TASKS.add(new Task(runnable, currentTick + delayTicks));
    }

    public static void tick() {
        currentTick++;
        List<Task> due = TASKS.stream().filter(task -> task.runAt() <= currentTick).toList();
        TASKS.removeAll(due);
        due.forEach(task -> task.runnable().run());
    }
}
