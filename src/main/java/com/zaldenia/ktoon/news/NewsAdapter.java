/*
 * Binds NewsItem rows (icon, title, checkbox) into a list and lets the checkbox toggle a site in
 * or out of the favorites database. Unchecking deletes by URL. Checking inserts icon, title and
 * URL unless findUrl already finds the URL. Either way the item's in-memory flag is updated and
 * MainActivity is sent message 4097. The adapter reads the list it was given directly, so a flag
 * change shows on the next bind.
 */
package com.zaldenia.ktoon.news;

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

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
    ArrayList<NewsItem> newsItemArrayList;
    Context mContext;
    LayoutInflater mInflater;
    DBHandler dbHandler;

    public NewsAdapter(Context _context, ArrayList<NewsItem> _newsItemArrayList) {
        mContext = _context;
        mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        newsItemArrayList = _newsItemArrayList;
    }

    @Override
    public int getCount() {
        return newsItemArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsItemArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain list positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.news_listlayout, parent, false);

            // Child views are stored as tags keyed by their own ids, so a recycled row is rebound
            // below without repeated findViewById lookups.
            convertView.setTag(R.id.site_image, convertView.findViewById(R.id.site_image));
            convertView.setTag(R.id.site_text, convertView.findViewById(R.id.site_text));
            convertView.setTag(R.id.favorite_checkbox, convertView.findViewById(R.id.favorite_checkbox));
        }

        NewsItem currItem = newsItemArrayList.get(position);
        // A null entry leaves the recycled row showing its previous content.
        if (currItem != null) {
            ImageView imgView = (ImageView) convertView.getTag(R.id.site_image);
            TextView txtView = (TextView) convertView.getTag(R.id.site_text);
            CheckBox cbFavorite = (CheckBox) convertView.getTag(R.id.favorite_checkbox);

            imgView.setImageResource(currItem.getIcon());
            txtView.setText(currItem.getTitle());
            cbFavorite.setChecked(currItem.getChecked());
            // The listener is replaced on every bind so that a recycled row acts on its current
            // position.
            cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newsItemArrayList.get(position).getChecked()) {
                        // Flipping the in-memory flag keeps the checkbox state right when this row
                        // is rebound after scrolling.
                        newsItemArrayList.get(position).setChecked(false);
                        dbHandler = DBHandler.open(mContext);
                        dbHandler.deleteSite(newsItemArrayList.get(position).getUrl());
                        dbHandler.close();
                        Toast.makeText(mContext, mContext.getString(R.string.msg_remove_favorite), Toast.LENGTH_SHORT).show();
                    } else {
                        newsItemArrayList.get(position).setChecked(true);
                        dbHandler = DBHandler.open(mContext);
                        // findUrl prevents a second row for the same URL; if the URL already
                        // exists, only the "exists" message is shown.
                        if (!dbHandler.findUrl(newsItemArrayList.get(position).getUrl())) {
                            dbHandler.insert(newsItemArrayList.get(position).getIcon(),
                                    newsItemArrayList.get(position).getTitle(), newsItemArrayList.get(position).getUrl());
                            Toast.makeText(mContext, mContext.getString(R.string.msg_add_favorite), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.msg_exist_favorite), Toast.LENGTH_SHORT).show();
                        }
                        dbHandler.close();
                    }

                    // Both branches end with the same message to MainActivity.
                    MainActivity.sendStaticMsg(4097);
                }
            });
        }

        return convertView;
    }
}
