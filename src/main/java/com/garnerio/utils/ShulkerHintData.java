/*
 * Pattern that ShulkerBoxUtils.cleanName uses to strip formatting codes.
 */
package com.garnerio.utils;

import java.util.regex.Pattern;

/**
 * Data strings hidden in shulker box names: a section-sign formatting code such as "§c".
 */
public class ShulkerHintData {
    public static final Pattern DATA_PATTERN = Pattern.compile("§[0-9a-fk-or]");
}
