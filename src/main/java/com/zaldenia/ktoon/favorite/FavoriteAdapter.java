/*
 * Binds FavoriteItem rows (icon, title, checkbox) into a list and turns a click on a checked box
 * into removal of that site. The delete goes by URL through DBHandler. The FavoriteRegistration
 * built in the constructor then calls back into the host's FavoriteInterface so the host can
 * reload its list, and MainActivity is sent message 4097. The adapter reads the host's list object
 * directly, so changes to that list show on the next bind.
 */
package com.zaldenia.ktoon.favorite;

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

public class FavoriteAdapter extends BaseAdapter {
    ArrayList<FavoriteItem> favoriteItemArrayList;
    Context mContext;
    LayoutInflater mInflater;
    DBHandler dbHandler;

    FavoriteRegistration favoriteRegistration;

    public FavoriteAdapter(Context _context, ArrayList<FavoriteItem> _favoriteItemArrayList, FavoriteInterface _interface) {
        mContext = _context;
        mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        favoriteItemArrayList = _favoriteItemArrayList;

        favoriteRegistration = new FavoriteRegistration(_interface);
    }

    @Override
    public int getCount() {
        return favoriteItemArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return favoriteItemArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain list positions, not database ids, so they shift whenever the list is
        // rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflate only when there is no recycled row; otherwise the old row's views are
            // rebound below.
            convertView = mInflater.inflate(R.layout.favorite_listlayout, parent, false);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.site_image);
        imageView.setImageResource(favoriteItemArrayList.get(position).getIcon());

        TextView textView = (TextView) convertView.findViewById(R.id.site_text);
        textView.setText(favoriteItemArrayList.get(position).getTitle());

        CheckBox cbFavorite = (CheckBox) convertView.findViewById(R.id.favorite_checkbox);
        cbFavorite.setChecked(favoriteItemArrayList.get(position).getChecked());
        // The listener is replaced on every bind so that a recycled row acts on its current
        // position rather than the one it first showed.
        cbFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a checked item is removed. FavoritePage builds every item checked, so a
                // click there always deletes; an unchecked item just posts the message.
                if (favoriteItemArrayList.get(position).getChecked() == true) {
                    dbHandler = DBHandler.open(mContext);
                    dbHandler.deleteSite(favoriteItemArrayList.get(position).getUrl());
                    dbHandler.close();
                    DM.i("call - favoriteRegistration.updateFavorite() / remove favorite & update");
                    // Runs after the database is closed, so the host's reload sees the row already
                    // gone.
                    favoriteRegistration.updateFavorite();
                    Toast.makeText(mContext, mContext.getString(R.string.msg_remove_favorite), Toast.LENGTH_SHORT).show();
                }

                MainActivity.sendStaticMsg(4097);
            }
        });

        return convertView;
    }
}
