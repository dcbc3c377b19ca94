/*
 * Feeds the etc list rows from an EtcItem list shared with EtcPage, showing icon, title and a
 * favorite checkbox. Clicking the checkbox flips the item's flag and adds or removes its url in
 * the favorites table. It then sends 4097 to MainActivity, which makes the pager rebuild its pages
 * so the lists are redrawn from the table.
 */
package com.zaldenia.ktoon.etc;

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

public class EtcAdapter extends BaseAdapter {

    MainActivity activity;
    Context mContext;
    LayoutInflater mInflater;
    ArrayList<EtcItem> etcItemArrayList;
    /**
     * Opened and closed inside each checkbox click; the field only keeps the latest connection.
     */
    DBHandler dbHandler;

    public EtcAdapter(Context _context, ArrayList<EtcItem> _etcItemArrayList) {
        mContext = _context;
        mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference, not copied, so flag changes made here land on the same
        // items EtcPage built.
        etcItemArrayList = _etcItemArrayList;
    }

    @Override
    public int getCount() {
        return etcItemArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return etcItemArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Holder 패턴 적용
            convertView = mInflater.inflate(R.layout.etc_listlayout, parent, false);
            // Child views are cached as tags keyed by their own ids, so recycled rows skip
            // findViewById.
            convertView.setTag(R.id.site_image, convertView.findViewById(R.id.site_image));        // 이미지
            convertView.setTag(R.id.site_text, convertView.findViewById(R.id.site_text));            // 텍스트
            convertView.setTag(R.id.favorite_checkbox, convertView.findViewById(R.id.favorite_checkbox));            // 찜하기 체크박스
        }

        EtcItem currItem = etcItemArrayList.get(position);          // 아이템

        DM.i("position:" + position);
        if (currItem != null) {
            ImageView imgView = (ImageView) convertView.getTag(R.id.site_image);
            TextView txtView = (TextView) convertView.getTag(R.id.site_text);
            final CheckBox cbFavorite = (CheckBox) convertView.getTag(R.id.favorite_checkbox);

            // 이미지 뷰 설정
            imgView.setImageResource(currItem.getIcon());

            // 텍스트 뷰 설정
            txtView.setText(currItem.getTitle());

            // 체크박스 설정
            cbFavorite.setChecked(currItem.getChecked());

            // 링크가 없는 항목은 체크박스 보이지 않게 처리
            if (currItem.getUrl().equalsIgnoreCase(":blank")) {
                // INVISIBLE rather than GONE keeps the row layout the same as rows that show a
                // box.
                cbFavorite.setVisibility(View.INVISIBLE);
            } else {
                cbFavorite.setVisibility(View.VISIBLE);
            }

            // 즐겨찾기 체크박스 클릭시
            cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set again on every getView, so a recycled row's box acts on
                    // the position it now shows. Add or remove is chosen from the item's flag in
                    // the list, not from the box state.
                    if (etcItemArrayList.get(position).getChecked()) {
                        etcItemArrayList.get(position).setChecked(false);

                        // db open
                        dbHandler = DBHandler.open(mContext);

                        // 즐겨찾기 제거
                        dbHandler.deleteSite(etcItemArrayList.get(position).getUrl());

                        // db close
                        dbHandler.close();

                        // This toast shows whether or not a matching row existed, because
                        // deleteSite reports nothing.
                        Toast.makeText(mContext, mContext.getString(R.string.msg_remove_favorite), Toast.LENGTH_SHORT).show();

                    } else {
                        etcItemArrayList.get(position).setChecked(true);

                        // db open
                        dbHandler = DBHandler.open(mContext);

                        // Adding a url that is already stored writes nothing and only shows the
                        // exists message; the item still stays checked.
                        if (!dbHandler.findUrl(etcItemArrayList.get(position).getUrl())) {               // 중복된 url이 아닌 경우
                            // 즐겨찾기 추가
                            dbHandler.insert(etcItemArrayList.get(position).getIcon(),
                                    etcItemArrayList.get(position).getTitle(),
                                    etcItemArrayList.get(position).getUrl());

                            Toast.makeText(mContext, mContext.getString(R.string.msg_add_favorite), Toast.LENGTH_SHORT).show();
                        } else {                                                                    // 중복된 url인 경우
                            Toast.makeText(mContext, mContext.getString(R.string.msg_exist_favorite), Toast.LENGTH_SHORT).show();
                        }
                        // db close
                        dbHandler.close();
                    }

                    // 리스트 갱신 요청
                    MainActivity.sendStaticMsg(4097);

                }
            });

        }

        return convertView;
    }

}
