/*
 * Runs the mod's developer probe programs to check that they finish, capturing what they print.
 * Only TestRegex's output is compared exactly; the last three probes run without capture.
 */
package com.garnerio;

import static org.junit.jupiter.api.Assertions.*;

import com.garnerio.events.*;
import com.garnerio.tooltips.*;

import java.io.*;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ProbesTest {
    /** Runs a probe and returns what it printed. */
    static String run(Runnable probe) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Output is captured as UTF-8 and read back the same way, so the section sign in the
        // expected text compares equal.
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            probe.run();
        } finally {
            // Standard output is restored even if a probe throws, so later tests print normally.
            System.setOut(out);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    @Test
    void developerProbesRunAndPrint() {
        assertEquals("Matched! §c" + System.lineSeparator(), run(() -> TestRegex.main(new String[0])));
        run(() -> TestRecipe.main(new String[0]));
        run(() -> TestRecipe2.main(new String[0]));
        run(() -> TestCrafter.main(new String[0]));
        run(() -> RunPrintItemStackMethods.main(new String[0]));
        run(PrintCustomData::test);
        run(TestWindow::test);
        TestInput.test();
        CheckComponents.test();
        CheckFurnace.test();
    }
}
