package org.torsarel.torsarel_api_for_abandoned_city_buildings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Alone in its JVM: torsarel_api reads the client's language only while debug_mode holds its start value. */
class ClientLanguageTest {
    @TempDir
    Path dir;

    @Test
    void clientLanguageReachesTheAddon() throws Exception {
        Launch.run(dir, "", "", "--dist", "client", "--language", "ru_ru");
        assertEquals("ru_ru", Torsarel_api_for_abandoned_city_buildings.language);
    }
}
