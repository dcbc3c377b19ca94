/*
 * Holds one site entry: a drawable resource id, a title, a URL and a favorite flag that
 * WebToonAdapter flips when the checkbox is clicked.
 */
package com.zaldenia.ktoon.webtoon;

public class WebToonItem {

    private int Icon;
    private String Title;
    private String Url;
    private boolean Checked;

    public WebToonItem(int icon, String title, String url, boolean checked){

        Icon = icon;
        Title = title;
        Url = url;
        Checked = checked;
    }

    public int getIcon(){
        return Icon;
    }
    public String getTitle(){
        return Title;
    }
    public String getUrl() {return Url;}
    public boolean getChecked() {return Checked;}

    public void setChecked(boolean val){
        Checked = val;
    }
}
