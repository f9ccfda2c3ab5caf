/*
 * Entry point whose only action is to call PrintItemStackMethods.test.
 */
package com.garnerio.tooltips;

public class RunPrintItemStackMethods {
    public static void main(String[] args) {
        PrintItemStackMethods.test();
    }
}
