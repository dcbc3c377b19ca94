/*
 * Holds one etc entry: a drawable id, title and url fixed at construction, plus a checked flag
 * that EtcAdapter flips when the favorite box is clicked.
 */
package com.zaldenia.ktoon.etc;

public class EtcItem {
    private String Title;
    private String Url;
    private int Icon;
    private boolean Checked;

    public EtcItem(int _icon, String _title, String _url, boolean _checked) {
        Icon = _icon;
        Title = _title;
        Url = _url;
        Checked = _checked;
    }

    public int getIcon() {
        return Icon;
    }

    public String getTitle() {
        return Title;
    }

    public String getUrl() {
        return Url;
    }

    public boolean getChecked() {
        return Checked;
    }

    public void setChecked(boolean val) {
        Checked = val;
    }
}
