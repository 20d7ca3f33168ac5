/*
 * Shows a fixed legend of map icons in a list, one row per marker category with its icon, a title
 * and a second line of text. onCreate fills a private BaseAdapter with LegendItemVo entries in
 * display order. For the six camera sources, the second line is a count taken from
 * MainData.getCctvCount; for the other categories it repeats the title. The adapter recycles row
 * views through a ViewHolder kept in each row's tag, a tap on a row shows its title in a toast,
 * and the action bar's up arrow goes back.
 */
package com.dranerel.camlocation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dranerel.camlocation.bean.LegendItemVo;
import com.dranerel.camlocation.helper.ADHelper;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * CCTV 범례 화면
 *
 */
public class LegendActivity extends AppCompatActivity {

	// Private variable
    private AdView mAdView;

    private ListView mListView           = null;                 // 범례 리스트뷰
    private ListViewAdapter mAdapter    = null;                 // 리스트뷰 아이템, Adapter

    /**
	 * 리스트 항목 클래스
	 * 
	 */
    private class ViewHolder
    {
        /**
         * Child views of one row, looked up once when the row is inflated and reused each time the
         * row is recycled; mDate shows the second line, which here is either a count or a repeated
         * label.
         */
        public ImageView mIcon;
        public TextView mText;
        public TextView mDate;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legend);
        setTitle( getString(R.string.ab_legend_title) );
        if ( getSupportActionBar() != null ) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // 초기화
		ADHelper.settingAdmob(this);    //AdMob
        
        // setContentView has to run before this lookup, or lvLegend would not be found.
        mListView    = findViewById(R.id.lvLegend);
        
        // 범례 목록 초기화
        mAdapter = new ListViewAdapter(this);
        mListView.setAdapter(mAdapter);
        // Counts are read once here, so the labels are a snapshot; cameras added to the shared
        // list later do not change them until the screen is created again. The keys must match
        // cctvType exactly, and MainData's constructor must already have run so the shared list
        // exists.
        String szExInfo     = MainData.getCctvCount("ex")  + " 개 로딩";
        String szItsInfo    = MainData.getCctvCount("its") + " 개 로딩";
        String szGgInfo     = MainData.getCctvCount("gg")  + " 개 로딩";
        String szBusaninfo  = MainData.getCctvCount("busan")   + " 개 로딩";
        String szJejuInfo   = MainData.getCctvCount("jeju")    + " 개 로딩";
        String szDaeguInfo  = MainData.getCctvCount("daegu")   + " 개 로딩";
        // Rows appear in the order they are added, so a row's position equals its index in
        // mListData, which the click handler relies on.
        mAdapter.addItem( getResources().getDrawable(R.drawable.cctvex32)       , getString(R.string.legend_expressway)      , szExInfo );
        mAdapter.addItem( getResources().getDrawable(R.drawable.cctvits32)      , getString(R.string.legend_localroad)       , szItsInfo );
        mAdapter.addItem( getResources().getDrawable(R.drawable.cctvcitydoro)   , "수도권"                                   , szGgInfo );
        mAdapter.addItem( getResources().getDrawable(R.drawable.cctvcitydoro)   , "부산"                                     , szBusaninfo );
        mAdapter.addItem( getResources().getDrawable(R.drawable.cctvcitydoro)   , "제주"                                     , szJejuInfo );
        mAdapter.addItem( getResources().getDrawable(R.drawable.cctvcitydoro)   , "대구"                                     , szDaeguInfo );
        mAdapter.addItem( getResources().getDrawable(R.drawable.child32)        , getString(R.string.legend_child_protection), getString(R.string.legend_child_protection) );
        mAdapter.addItem( getResources().getDrawable(R.drawable.life32)         , getString(R.string.legend_security)        , getString(R.string.legend_security) );
        mAdapter.addItem( getResources().getDrawable(R.drawable.multi32)        , getString(R.string.legend_multi_purpose)   , getString(R.string.legend_multi_purpose) );
        mAdapter.addItem( getResources().getDrawable(R.drawable.parking32)      , getString(R.string.legend_parking)         , getString(R.string.legend_parking) );
        mAdapter.addItem( getResources().getDrawable(R.drawable.car32)          , getString(R.string.legend_traffic)         , getString(R.string.legend_traffic) );
        mAdapter.addItem( getResources().getDrawable(R.drawable.school32)       , getString(R.string.legend_school)          , getString(R.string.legend_school) );
        mAdapter.addItem( getResources().getDrawable(R.drawable.trash32)        , getString(R.string.legend_trash)           , getString(R.string.legend_trash) );
        mAdapter.addItem( getResources().getDrawable(R.drawable.train32)        , getString(R.string.legend_railroad)        , getString(R.string.legend_railroad) );
        mAdapter.addItem( getResources().getDrawable(R.drawable.disaster32)     , getString(R.string.legend_disaster)        , getString(R.string.legend_disaster) );
        mAdapter.addItem( getResources().getDrawable(R.drawable.def32)          , getString(R.string.legend_etc)             , getString(R.string.legend_etc) );
        
        // 리스트의 아이템 클릭시 발생하는 이벤트 처리
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
	        @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Reads the adapter's backing list directly; position is a valid index because
            	// rows are only appended through addItem and none are filtered.
            	LegendItemVo curItem = mAdapter.mListData.get(position);
                Toast.makeText(LegendActivity.this, curItem.mTitle, Toast.LENGTH_SHORT).show();
            }
        }) ;
        
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is handled by going back, and the call then still falls through to the
        // superclass, whose result is returned for every item.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 리스트 어댑터 클래스 
     * 
     */
    private class ListViewAdapter extends BaseAdapter
    {
    	/**
    	 * Used only to get the layout inflater in getView.
    	 */
    	private Context mContext = null;
        /**
         * Backing rows in insertion order; also read directly by the click handler in onCreate.
         */
        private ArrayList<LegendItemVo> mListData = new ArrayList<LegendItemVo>();
    
        /**
         * ListView Adapter Constructor
         * 
         * @param mContext
         */
        public ListViewAdapter(Context mContext)
        {
            super();
            
            this.mContext = mContext;
        }
        
        /**
         * Add Adapter Item 
         * 
         * @param mIcon
         * @param mTitle
         * @param mDate
         */
        public void addItem(Drawable mIcon, String mTitle, String mDate)
        {
        	// Each call creates a new entry, so adding the same title twice shows two rows.
        	LegendItemVo addInfo = new LegendItemVo();
            addInfo.mIcon = mIcon;
            addInfo.mTitle = mTitle;
            addInfo.mDate = mDate;
            
            mListData.add(addInfo);
        }
        
        @Override
        public int getCount() {
            return mListData.size();
        }
    
        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }
    
        @Override
        public long getItemId(int position) {
            // The id is just the index, which stays stable because entries are never removed or
            // reordered.
            return position;
        }
    
        /**
         * @brief 각 아이템별 목록화면 처리
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder stored as the tag; otherwise the holder from an earlier inflation is
            // taken from the tag, skipping the findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                
                LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.row_listview, null);
                holder.mIcon = convertView.findViewById(R.id.mImage);
                holder.mText = convertView.findViewById(R.id.mText);
                holder.mDate = convertView.findViewById(R.id.mDate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            LegendItemVo mData = mListData.get(position);
            
            // Visibility is set in both branches because a recycled row keeps whatever state its
            // previous item left; without the VISIBLE call, a row once hidden for a null icon
            // would stay hidden.
            if (mData.mIcon != null) {
                holder.mIcon.setVisibility(View.VISIBLE);
                holder.mIcon.setImageDrawable(mData.mIcon);
            } else {
                holder.mIcon.setVisibility(View.GONE);
            }
            
            holder.mText.setText(mData.mTitle);
            holder.mDate.setText(mData.mDate);
            
            return convertView;
        }
    }
    
}
