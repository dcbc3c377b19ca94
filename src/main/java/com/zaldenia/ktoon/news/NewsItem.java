/*
 * Row model for the news list. Icon resource id, title and URL are fixed at construction, while
 * the checked flag can be changed, so the adapter's toggle is kept across row rebinding.
 */
package com.zaldenia.ktoon.news;

public class NewsItem {
    private int Icon;
    private String Title;
    private String Url;
    private boolean Checked;

    public NewsItem(int icon, String title, String url, boolean checked) {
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

    /**
     * Only NewsAdapter's checkbox click changes this flag.
     */
    public void setChecked(boolean val) { this.Checked = val; }
}
