/*
 * Lists the saved favourite cameras and opens the player for the one tapped. onResume refills the
 * adapter from Utils.readItemsFromFile each time the screen shows. A tap matches the favourite's
 * type and name against MainData.mCctvList, stores the match in MainData.mCurrentCctvItemVo and
 * starts VideoActivity, which reads the camera from there.
 */
package com.dranerel.camlocation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranerel.camlocation.bean.CctvItemVo;
import com.dranerel.camlocation.bean.FavorItemVo;
import com.dranerel.camlocation.helper.ADHelper;

/**
 * 즐겨찾기 화면: 즐겨찾기 파일의 CCTV 목록을 보여주고, 누른 CCTV 를 재생한다.
 */
public class FavorActivity extends AppCompatActivity {

    /**
     * Created in onCreate and filled only in onResume, which the Android lifecycle runs after
     * onCreate, so it is built before it is first filled.
     */
    private ArrayAdapter<FavorItemVo> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor);
        setTitle(getString(R.string.favor_title));

        ADHelper.settingAdmob(this);

        mAdapter = new ArrayAdapter<FavorItemVo>(this, R.layout.row_listview) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when given; each row shows the icon for the type, the
                // name as the main text and the type as the second line.
                View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.row_listview, parent, false);
                FavorItemVo item = getItem(position);
                ((ImageView) view.findViewById(R.id.mImage)).setImageResource(getCctvResId(item.getType()));
                ((TextView) view.findViewById(R.id.mText)).setText(item.getName());
                ((TextView) view.findViewById(R.id.mDate)).setText(item.getType());
                return view;
            }
        };
        ListView lvFavor = findViewById(R.id.lvFavor);
        lvFavor.setEmptyView(findViewById(R.id.tvFavorEmpty));
        lvFavor.setAdapter(mAdapter);
        lvFavor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FavorItemVo favor = mAdapter.getItem(position);
                // The loaded item is played, so the types that look their stream up do it here too.
                for (CctvItemVo cctvItemVo : MainData.mCctvList) {
                    // Type and name must both match exactly; with no match the tap does nothing,
                    // and with duplicates the first entry in MainData.mCctvList wins because of
                    // the return.
                    if (cctvItemVo.getCctvType().equals(favor.getType()) && cctvItemVo.getCctvName().equals(favor.getName())) {
                        MainData.mCurrentCctvItemVo = cctvItemVo;
                        startActivity(new Intent(FavorActivity.this, VideoActivity.class));
                        return;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is read again each time the screen shows, so changes made in VideoActivity appear.
        mAdapter.clear();
        mAdapter.addAll(Utils.readItemsFromFile(this));
    }

    // the same icons as the markers on the map
    private static int getCctvResId(String cctvType) {
        // A switch on a String throws NullPointerException for a null type; any type not listed,
        // such as "its", gets the default icon.
        switch (cctvType) {
            case "ex":
                return R.drawable.cctvex32;
            case "seoul":
            case "busan":
            case "gg":
            case "jeju":
            case "daegu":
                return R.drawable.cctvcitydoro;
            default:
                return R.drawable.cctvits32;
        }
    }
}
