/*
 * Declares one static test method whose body is empty.
 */
package com.garnerio.tooltips;

public class CheckFurnace {
    public static void test() {
    }
}
