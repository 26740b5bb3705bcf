package com.tv.smartiptv.smartiptv.model;

/**
 * One row of a settings section: its text and the function a click runs
 */
public class SettingItem {
    private String name;
    private int functionId;

    public SettingItem(String name, int functionId) {
        this.name = name;
        this.functionId = functionId;
    }

    public String getName() {
        return name;
    }

    public int getFunctionId() {
        return functionId;
    }
}
