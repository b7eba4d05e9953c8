package com.quasarix.otoreport.library;

import android.view.View;

/**
 * A menu tile: its code, the levels it is hidden from (as "|level|" text) and its view.
 */
public class MenuEntry {

    private final String key;
    private final String levels;
    private final View view;

    public MenuEntry(String key, String levels, View view) {
        this.key = key;
        this.levels = levels;
        this.view = view;
    }

    public String getKey() {
        return key;
    }

    public String getLevels() {
        return levels;
    }

    public View getView() {
        return view;
    }
}
