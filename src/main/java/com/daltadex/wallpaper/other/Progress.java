/*
 * Holds an integer percentage that is exposed only through a getter.
 */
package com.daltadex.wallpaper.other;

public class Progress {
    private int percent;

    public int getPercent() {
        return percent;
    }
}
