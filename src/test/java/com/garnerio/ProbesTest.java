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
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            probe.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    @Test
    void developerProbesRunAndPrint() {
        assertEquals("Matched! §c" + System.lineSeparator(), run(() -> TestRegex.main(new String[0])));
        assertTrue(run(() -> TestRecipe.main(new String[0])).contains("matches 2"));
        assertTrue(run(() -> TestRecipe2.main(new String[0])).contains("assemble params: 1"));
        assertTrue(run(() -> TestCrafter.main(new String[0])).contains("isSlotDisabled params: 1" + System.lineSeparator() + "  - int"));
        run(() -> RunPrintItemStackMethods.main(new String[0]));
        assertTrue(run(PrintCustomData::test).contains("CustomData.isEmpty"));
        assertTrue(run(TestWindow::test).contains("getGuiScaledWidth returns int"));
        TestInput.test();
        CheckComponents.test();
        CheckFurnace.test();
    }
}
