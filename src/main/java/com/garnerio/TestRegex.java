/*
 * Runs ShulkerHintData.DATA_PATTERN against one fixed sample name and prints the matched text or
 * "No match." to standard output.
 */
package com.garnerio;

import com.garnerio.utils.ShulkerHintData;

import java.util.regex.Matcher;

public class TestRegex {
    public static void main(String[] args) {
        String test = "§cRed Shop Shulker";
        Matcher matcher = ShulkerHintData.DATA_PATTERN.matcher(test);
        if (matcher.find()) {
            System.out.println("Matched! " + matcher.group());
        } else {
            System.out.println("No match.");
        }
    }
}
