package com.zallenix.kianisfluidhandler.util;

/**
 * Verbose diagnostics shared by both mods. Every line is printed to stdout with a "[KFH Debug]" prefix.
 */
public final class Debug {

    private Debug() {}

    public static void log(String message) {
        System.out.println("[KFH Debug] " + message);
    }
}
