package com.garnerio.tooltips;

public class RunPrintItemStackMethods {
    /**
     * Standalone entry point that only calls PrintIS.test.
     */
    public static void main(String[] args) {
        PrintIS.test();
    }
}
