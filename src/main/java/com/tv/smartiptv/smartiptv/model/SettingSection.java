/*
 * Pairs a section title with its SettingItem rows. The constructor keeps the caller's list itself
 * rather than a copy, so later changes to that list show through getSettingItems.
 */
package com.tv.smartiptv.smartiptv.model;

import java.util.List;

/**
 * A titled group of setting rows
 */
public class SettingSection {
    private String title;
    private List<SettingItem> settingItems;

    public SettingSection(String title, List<SettingItem> settingItems) {
        this.title = title;
        this.settingItems = settingItems;
    }

    public String getTitle() {
        return title;
    }

    public List<SettingItem> getSettingItems() {
        return settingItems;
    }
}
