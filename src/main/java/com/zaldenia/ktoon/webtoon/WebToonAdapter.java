/*
 * Supplies ListView rows for a list of WebToonItem objects, each row showing an icon, a title and
 * a favorite checkbox. The list is the same ArrayList that WebToonPage builds, so checked flags
 * changed here are what the page reads later. A checkbox click flips the item's flag and mirrors
 * it into the favorites table through DBHandler, keyed by the item's URL. It then shows a toast
 * and notifies MainActivity with a static message.
 */
package com.zaldenia.ktoon.webtoon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenia.ktoon.MainActivity;
import com.zaldenia.ktoon.R;
import com.zaldenia.ktoon.db.DBHandler;
import com.zaldenia.ktoon.util.DM;

import java.util.ArrayList;

public class WebToonAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater mInflater;
    ArrayList<WebToonItem> webToonItemArrayList;
    /**
     * Reassigned on each checkbox click; opened and closed within the same click, never held open
     * between clicks.
     */
    DBHandler dbHandler;

    public WebToonAdapter(Context _context, ArrayList<WebToonItem> _webToonItemArrayList){
        DM.i("WebToonAdapter - Constructor");

        mContext = _context;
        mInflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        webToonItemArrayList = _webToonItemArrayList;

    }
    @Override
    public int getCount() {

        return webToonItemArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return webToonItemArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying a site.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are recycled: child views are stored as tags under their own ids, so findViewById
        // runs once per inflated row and later binds read the tags.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.webtoon_listlayout, parent, false);
            convertView.setTag(R.id.site_image, convertView.findViewById(R.id.site_image));
            convertView.setTag(R.id.site_text, convertView.findViewById(R.id.site_text));
            convertView.setTag(R.id.favorite_checkbox, convertView.findViewById(R.id.favorite_checkbox));
        }

        WebToonItem currItem =  webToonItemArrayList.get(position);

        // A null entry returns the row unbound, so a recycled row would keep whatever the previous
        // item put in it.
        if(currItem != null){
            ImageView imgView = (ImageView)convertView.getTag(R.id.site_image);
            TextView txtView = (TextView)convertView.getTag(R.id.site_text);
            CheckBox cbFavorite = (CheckBox)convertView.getTag(R.id.favorite_checkbox);

            imgView.setImageResource(currItem.getIcon());
            txtView.setText(currItem.getTitle());
            // Set before the listener below; setChecked does not fire an OnClickListener, so
            // binding never writes to the database.
            cbFavorite.setChecked(currItem.getChecked());

            // A fresh listener on every bind replaces the old one, so a recycled checkbox acts on
            // the position it now shows.
            cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DM.i("list position:" + position + " / view id:" + v.getId());
                    // Branches on the model flag, not on the checkbox's own state, which the click
                    // has already toggled on screen.
                    if(webToonItemArrayList.get(position).getChecked()){
                        webToonItemArrayList.get(position).setChecked(false);

                        DM.i("onClick() - checkbox check 'false' - remove favorite db.");
                        DM.v("icon id:" + webToonItemArrayList.get(position).getIcon() + " / " +
                                "title:" + webToonItemArrayList.get(position).getTitle() + webToonItemArrayList.get(position).getUrl());
                        dbHandler = DBHandler.open(mContext);
                        // Deletes by URL, the same key used when inserting below.
                        dbHandler.deleteSite(webToonItemArrayList.get(position).getUrl());
                        dbHandler.close();

                        Toast.makeText(mContext, mContext.getString(R.string.msg_remove_favorite), Toast.LENGTH_SHORT).show();
                    }else{
                        webToonItemArrayList.get(position).setChecked(true);

                        DM.i("onClick() - checkbox check 'true' - add favorite db.");
                        DM.v("icon id:" + webToonItemArrayList.get(position).getIcon() + " / " +
                                "title:" + webToonItemArrayList.get(position).getTitle() + webToonItemArrayList.get(position).getUrl());
                        dbHandler = DBHandler.open(mContext);

                        //Check same items.
                        if(dbHandler.findUrl(webToonItemArrayList.get(position).getUrl()) == false){
                            dbHandler.insert(webToonItemArrayList.get(position).getIcon(),
                                    webToonItemArrayList.get(position).getTitle(),
                                    webToonItemArrayList.get(position).getUrl());

                            Toast.makeText(mContext, mContext.getString(R.string.msg_add_favorite), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(mContext, mContext.getString(R.string.msg_exist_favorite), Toast.LENGTH_SHORT).show();
                        }
                        dbHandler.close();
                    }

                    // Notify the main activity that the favorites changed
                    MainActivity.sendStaticMsg(4097);
                }
            });
        }

        return convertView;
    }
}
