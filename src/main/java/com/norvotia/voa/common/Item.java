/*
 * Holds one immutable row of the pronunciation list: a section with only a title, or a sound with
 * a title and its table row as JSON. DatabaseIO.getPCategory builds these, and SpeakAdapter reads
 * isSection to pick the row's view type.
 */
package com.norvotia.voa.common;

import org.json.JSONObject;

/**
 * A row of the pronunciation list (SpeakAdapter): a section with the category's title, or a sound
 * with its row of the pronunciation table as JSON.
 */
public class Item implements com.app.module.domain.model.Item {
    private final String title;
    private final boolean section;
    private final JSONObject data;

    public Item(String title, boolean section, JSONObject data) {
        this.title = title;
        this.section = section;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return section;
    }

    /** The row's columns; null for a section. */
    public JSONObject getData() {
        return data;
    }
}
