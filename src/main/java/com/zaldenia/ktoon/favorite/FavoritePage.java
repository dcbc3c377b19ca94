/*
 * Shows the saved favorite sites as a fragment list and opens a tapped entry's URL in
 * WebViewActivity. onCreateView reads every database row into FavoriteItem objects marked checked
 * and binds them through a FavoriteAdapter. The page passes itself as the FavoriteInterface, so
 * after the adapter deletes a site it calls UpdateFavoriteList. That method clears and refills the
 * same list from the database and installs a fresh adapter. Each read opens and closes its own
 * DBHandler.
 */
package com.zaldenia.ktoon.favorite;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaldenia.ktoon.R;
import com.zaldenia.ktoon.common.ConstValues;
import com.zaldenia.ktoon.db.DBHandler;
import com.zaldenia.ktoon.util.DM;
import com.zaldenia.ktoon.webview.WebViewActivity;

import java.util.ArrayList;

public class FavoritePage extends Fragment implements AdapterView.OnItemClickListener, FavoriteInterface {
    private static int FAVORITE_ITEM_COUNT = 47;
    private Context mContext;
    private ArrayList<FavoriteItem> favoriteItemArrayList;
    private DBHandler dbHandler;
    private Cursor cursor;
    private LinearLayout linearLayout;
    private ListView favoriteItemListView;
    private FavoriteAdapter favoriteAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DM.i("FavoritePage - onCreateView()");

        // Create context.
        mContext = getActivity();

        // Create ArrayList & ListView.
        dbHandler = DBHandler.open(mContext);
        cursor = dbHandler.selectAll();
        favoriteItemArrayList = new ArrayList<>();
        // Rows are read from the cursor's current position backward until moveToPrevious returns
        // false, so list order follows that walk. The count check skips reading when the table is
        // empty.
        if (cursor.getCount() > 0) do {
            DM.i("id:" + cursor.getInt(0) + " / icon:" + cursor.getInt(1)
                    + " / title:" + cursor.getString(2) + " / url:" + cursor.getString(3));
            // Column 1 is the icon id, 2 the title and 3 the URL, matching the log line above.
            // Every stored row is a favorite, hence checked is true.
            FavoriteItem favoriteItem =
                    new FavoriteItem(cursor.getInt(1), cursor.getString(2),
                            cursor.getString(3), true);
            favoriteItemArrayList.add(favoriteItem);
        } while (cursor.moveToPrevious());
        cursor.close();
        dbHandler.close();
        // Passing this page as the callback lets the adapter trigger UpdateFavoriteList after a
        // delete.
        favoriteAdapter = new FavoriteAdapter(mContext, favoriteItemArrayList, this);
        favoriteAdapter.notifyDataSetChanged();

        linearLayout = (LinearLayout) inflater.inflate(R.layout.favoritepage, container, false);
        favoriteItemListView = (ListView) linearLayout.findViewById(R.id.favoriteListView);
        favoriteItemListView.setAdapter(favoriteAdapter);
        favoriteItemListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        favoriteItemListView.setOnItemClickListener(this);

        return linearLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes the same list the adapter shows, so the URL matches the
        // tapped row.
        String url = favoriteItemArrayList.get(position).getUrl();

        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra(ConstValues.INTENT_URL, url);
        startActivity(intent);
    }

    @Override
    public void UpdateFavoriteList() {
        DM.e("UpdateFavoriteList() - callback function.");
        // Clearing reuses the list object that the old adapter also holds, then the same backward
        // cursor walk refills it.
        favoriteItemArrayList.clear();
        dbHandler = DBHandler.open(mContext);
        cursor = dbHandler.selectAll();
        if (cursor.getCount() > 0) do {
            DM.i("id:" + cursor.getInt(0) + " / icon:" + cursor.getInt(1)
                    + " / title:" + cursor.getString(2) + " / url:" + cursor.getString(3));
            FavoriteItem favoriteItem =
                    new FavoriteItem(cursor.getInt(1), cursor.getString(2),
                            cursor.getString(3), true);
            favoriteItemArrayList.add(favoriteItem);
        } while (cursor.moveToPrevious());
        cursor.close();
        dbHandler.close();
        // A new adapter makes the ListView rebuild every row from the refilled list, and it
        // registers this page again for later deletions.
        favoriteAdapter = new FavoriteAdapter(mContext, favoriteItemArrayList, this);
        favoriteItemListView.setAdapter(favoriteAdapter);
    }
}
