/*
 * Builds the news and community site list as a fragment and opens a tapped entry's URL in
 * WebViewActivity. Each site's icon, title and URL come from resources, and it is marked checked
 * when its URL matches, ignoring case, a URL stored in the favorites database. The marked items go
 * to a NewsAdapter, which writes checkbox changes back to the database. The cursor and DBHandler
 * are closed once the list is built, before the view is returned.
 */
package com.zaldenia.ktoon.news;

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

public class NewsPage extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * 29 news rows come first, at positions 0 to 28, then 42 community rows at positions 29 to 70,
     * for 71 rows in all.
     */
    private static int NEWS_ITEM_COUNT = 29;
    private static int COMMUNITY_ITEM_COUNT = 42;

    private Context mContext;
    private ArrayList<NewsItem> newsItemArrayList;
    private DBHandler dbHandler;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DM.i("onCreateView - News page.");

        // Create context.
        mContext = getActivity();

        // Create ArrayList & ListView.
        newsItemArrayList = new ArrayList<NewsItem>();
        dbHandler = DBHandler.open(mContext);
        Cursor cursor = dbHandler.selectAll();
        // Holds the match result for the current item only and is reset after each item is added.
        boolean bCheckFavorite = false;

        // Icon, title and url resources are consecutive ids, indexed by item number.
        for (int i=0; i<NEWS_ITEM_COUNT; i++) {
            // Scans backward from the cursor's position for this item's URL, stopping at the first
            // match. On an empty table the count check skips the comparison and moveToPrevious
            // ends the loop after one pass.
            do {
                // Column 3 holds the stored URL, so the comparison ignores case. For example, for
                // i = 2 the URL string at R.string.news_url_01 + 2 is checked against each row.
                if ((cursor.getCount() > 0) && (getString(R.string.news_url_01 + i).equalsIgnoreCase(cursor.getString(3)))) {
                    bCheckFavorite = true;
                    break;
                }
            } while (cursor.moveToPrevious());
            NewsItem newsItem = new NewsItem(R.drawable.news_logo_01 + i,
                    getString(R.string.news_title_01 + i),
                    getString(R.string.news_url_01 + i), bCheckFavorite);
            newsItemArrayList.add(newsItem);
            // Without this reset, one match would mark every later item as a favorite.
            bCheckFavorite = false;
            // Moving back to the last row lets the next item's backward scan cover every row
            // again.
            cursor.moveToLast();
        }
        for (int i=0; i<COMMUNITY_ITEM_COUNT; i++) {
            do {
                if ((cursor.getCount() > 0) && (getString(R.string.community_url_01 + i).equalsIgnoreCase(cursor.getString(3)))) {
                    bCheckFavorite = true;
                    break;
                }
            } while (cursor.moveToPrevious());
            NewsItem newsItem = new NewsItem(R.drawable.community_logo_01 + i,
                    getString(R.string.community_title_01 + i),
                    getString(R.string.community_url_01 + i), bCheckFavorite);
            newsItemArrayList.add(newsItem);
            bCheckFavorite = false;
            cursor.moveToLast();
        }
        cursor.close();
        dbHandler.close();

        NewsAdapter newsAdapter = new NewsAdapter(mContext, newsItemArrayList);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.newspage, container, false);
        ListView newsListView = (ListView) linearLayout.findViewById(R.id.newsListView);
        newsListView.setAdapter(newsAdapter);
        newsListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        newsListView.setOnItemClickListener(this);

        return linearLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the full 71-item list, so community rows are found at their offset
        // after the news rows.
        String url = newsItemArrayList.get(position).getUrl();
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra(ConstValues.INTENT_URL, url);
        startActivity(intent);
    }
}
