package com.dorlafen.co;

public class EntryItem implements Item {

    public final String title;
    public final int icon;

    public EntryItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
