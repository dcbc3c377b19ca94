package com.zaldenia.ktoon.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.zaldenia.ktoon.MainActivity;
import com.zaldenia.ktoon.R;
import com.zaldenia.ktoon.db.DBHandler;
import com.zaldenia.ktoon.util.DM;

/**
 * Hosts the preference list and carries out what is picked there.
 */
public class SettingActivity extends AppCompatActivity implements OnPrefItemSelected {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SettingFragment casts its activity to OnPrefItemSelected, so whatever hosts it must
        // implement that interface.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingFragment()).commit();
    }

    // 즐겨찾기 전체 삭제 확인
    @Override
    public void OnPrefListItemSelected() {
        // Deleting needs a confirm: only the positive button calls OnPrefDeleteAllFavorites, and
        // cancel, having no listener, just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.pref_delete_all)
                .setNegativeButton(R.string.dialog_btn_cancel, null)
                .setPositiveButton(R.string.dialog_btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OnPrefDeleteAllFavorites();
                    }
                })
                .show();
    }

    @Override
    public void OnPrefDeleteAllFavorites() {
        DM.i(this, "OnPrefDeleteAllFavorites()");
        DBHandler dbHandler = DBHandler.open(this);
        dbHandler.deleteAll();
        dbHandler.close();

        // 리스트 갱신 요청
        MainActivity.sendStaticMsg(4097);
    }
}
