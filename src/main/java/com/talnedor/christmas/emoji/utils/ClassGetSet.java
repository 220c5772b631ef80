/*
 * Keeps a single Home in a static field that any code can set and read back; it is null until set.
 */
package com.talnedor.christmas.emoji.utils;

import com.talnedor.christmas.emoji.entity.Home;

public class ClassGetSet {
    private static Home home = null;

    public static Home getHome() {
        return home;
    }

    public static void setHome(Home home) {
        ClassGetSet.home = home;
    }
}
