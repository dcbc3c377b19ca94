/*
 * Builds the etc tab. On each view creation it reads the favorites table, creates one EtcItem per
 * entry, marks those whose url is stored, and shows them through EtcAdapter. Tapping a row opens
 * WebViewActivity with that row's url. The pager recreates this fragment on each 4097 message, so
 * the checked flags are reloaded from the table after every favorite change.
 */
package com.zaldenia.ktoon.etc;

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

public class EtcPage extends Fragment implements AdapterView.OnItemClickListener {

    private ListView etcItemListView;
    private Context mContext;
    private ArrayList<EtcItem> etcItemArrayList;
    private EtcAdapter etcAdapter;
    /**
     * Number of entries. The titles, urls and icons for the entries must have consecutive resource
     * ids, because the loop adds i to the first id of each kind.
     */
    private static int ETC_ITEM_COUNT = 47;
    private DBHandler dbHandler;
    private Cursor cursor;

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DM.i("EtcPage - onCreateView()");
        // 컨텍스트 가져오기
        mContext = getActivity();

        boolean bCheckFavorite = false;

        // 아이템 생성 및 어레이 리스트에 추가
        etcItemArrayList = new ArrayList<EtcItem>();

        // 즐겨찾기 리스트 가져오기
        dbHandler = DBHandler.open(mContext);
        cursor = dbHandler.selectAll();

        // 어레이 리스트에 아이템 생성하여 추가
        for (int i = 0; i < ETC_ITEM_COUNT; i++) {

            // Scans from the newest row backward. The getCount() check covers the empty table,
            // where the body runs once and moveToPrevious ends the scan. Matching here ignores
            // case, while findUrl's lookup is exact. Example with 3 rows: rows 2, 1 and 0 are
            // compared, then moveToPrevious returns false.
            do {

                // 즐겨찾기 목록에 저장되어 있는지 확인
                if (cursor.getCount() > 0 && (getString(R.string.etc_url01 + i)).equalsIgnoreCase(cursor.getString(3))) {
                    bCheckFavorite = true;
                    break;
                }
            } while (cursor.moveToPrevious());


            EtcItem item = new EtcItem(R.drawable.etc01 + i, getString(R.string.etc_title01 + i), getString(R.string.etc_url01 + i), bCheckFavorite);
            etcItemArrayList.add(item);

            // 변수값 초기화
            bCheckFavorite = false;
            // Rewinds to the newest row so the next entry scans all rows again, since a match
            // leaves the cursor partway through the table.
            cursor.moveToLast();
        }

        cursor.close();
        dbHandler.close();

        // 어댑터 생성
        etcAdapter = new EtcAdapter(mContext, etcItemArrayList);
        etcAdapter.notifyDataSetChanged();

        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.etcpage, container, false);

        // 리스트뷰 취득 및 어댑터 설정
        etcItemListView = (ListView)rootView.findViewById(R.id.etcListView);
        etcItemListView.setAdapter(etcAdapter);
        etcItemListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);         // 단일 선택 가능하도록 설정

        // 선택 리스너 추가
        etcItemListView.setOnItemClickListener(this);

        return rootView;
    }   // onCreateView()

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter displays, so the url belongs to the
        // tapped row.
        String url = etcItemArrayList.get(position).getUrl();

        Intent i = new Intent(mContext, WebViewActivity.class);
        i.putExtra(ConstValues.INTENT_URL, url);
        startActivity(i);
    }
}   // end of class
