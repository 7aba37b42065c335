package org.torsarel.torsarel_api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.torsarel.torsarel_api.utils.ServerScheduler;

import stubs.Launcher;

/** Alone in its JVM: every launch adds a server tick handler to the game bus. */
class ServerTickTest {
    @TempDir
    Path dir;

    @Test
    void scheduledTaskRunsOnceAtItsTick() throws Exception {
        Launcher launcher = Launch.launcher(dir, "", "--ticks", "5");
        List<Integer> ranAt = new ArrayList<>();
        ServerScheduler.schedule(() -> ranAt.add(launcher.tick), 3);
        launcher.run();
        assertEquals(List.of(3), ranAt);
    }
}
