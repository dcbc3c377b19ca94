/*
 * Fragment that lists WEB_TOON_ITEM_COUNT sites built from consecutive string and drawable
 * resources. Each site is marked favorite when its address matches column 3 of some row returned
 * by DBHandler.selectAll. The list goes to a WebToonAdapter, which owns favorite toggling from
 * then on. Tapping a row opens WebViewActivity with that site's URL.
 */
package com.zaldenia.ktoon.webtoon;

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

public class WebToonPage extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Must not exceed the number of consecutive site_name, site_address and site_logo resources,
     * since ids are reached by adding i to the first one.
     */
    private static int WEB_TOON_ITEM_COUNT = 13;

    private Context mContext;

    private ArrayList<WebToonItem> webToonItemArrayList;

    private DBHandler dbHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DM.i("onCreateView - Web Toon Page");

        mContext = getActivity();

        /** Web Toon Home site 데이터 등록 **/
        webToonItemArrayList = new ArrayList<WebToonItem>();

        /** 웹툰 즐겨찾기 체크 여부 **/
        dbHandler = DBHandler.open(mContext);
        Cursor cursor = dbHandler.selectAll();

        boolean bCheckFavorite = false;

        // For i = 2 the loop uses site_address_01 + 2 and site_logo_01 + 2, relying on the
        // generated ids being sequential.
        for(int i=0; i<WEB_TOON_ITEM_COUNT; i++){

            // Scans backward from the last row, where selectAll and the moveToLast below leave
            // the cursor.
            do{
                // With an empty cursor the body runs once, skips the check, moveToPrevious returns
                // false, and the site is left unchecked.
                if(cursor.getCount() > 0){
                    // Compares case-insensitively against the stored URL in column 3; break leaves
                    // the do-while at the first match.
                    if(getString(R.string.site_address_01 + i).equalsIgnoreCase(cursor.getString(3))){
                        bCheckFavorite = true;
                        break;
                    }
                }
            }while(cursor.moveToPrevious());

            WebToonItem webToonItem = new WebToonItem(R.drawable.site_logo_01 + i, getString(R.string.site_name_01 + i),
                    getString(R.string.site_address_01 + i), bCheckFavorite);

            webToonItemArrayList.add(webToonItem);

            // Reset so one site's match is not carried into the next site.
            bCheckFavorite = false;
            // Rewinds for the next site's backward scan, so every site scans up to all rows.
            cursor.moveToLast();
        }

        // Closed before the adapter exists; the adapter opens its own handler on each click.
        cursor.close();
        dbHandler.close();

        WebToonAdapter webToonAdapter = new WebToonAdapter(mContext, webToonItemArrayList);

        LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.webtoonpage, container, false);
        ListView webToonItemListView = (ListView)linearLayout.findViewById(R.id.webtoonListView);
        webToonItemListView.setAdapter(webToonAdapter);
        webToonItemListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        webToonItemListView.setOnItemClickListener(this);

        return linearLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the same list the adapter displays, so the URL belongs to the tapped
        // row.
        String url = webToonItemArrayList.get(position).getUrl();

        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra(ConstValues.INTENT_URL, url);
        startActivity(intent);

    }
}
