/*
 * Row model for the favorites list: an icon resource id, title, URL and checked flag, all set once
 * in the constructor and only read afterwards through the getters.
 */
package com.zaldenia.ktoon.favorite;

public class FavoriteItem {
    private int Icon;
    private String Title;
    private String Url;
    private boolean Checked;

    public FavoriteItem(int icon, String title, String url, boolean checked) {
        Icon = icon;
        this.Title = title;
        this.Url = url;
        this.Checked = checked;
    }

    public int getIcon() {
        return this.Icon;
    }

    public String getTitle() {
        return this.Title;
    }

    public String getUrl() {
        return this.Url;
    }

    public boolean getChecked() {
        return this.Checked;
    }
}
