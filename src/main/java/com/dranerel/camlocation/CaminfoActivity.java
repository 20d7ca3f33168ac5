/*
 * Shows the details of the camera location held in MainData.mCurrentCamLocVo, which must be set
 * before this activity starts: each label and value pair becomes one row_listview row appended to
 * llCaminfo, in the order of the array below.
 */
package com.dranerel.camlocation;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranerel.camlocation.bean.CamLocVo;
import com.dranerel.camlocation.helper.ADHelper;

/**
 * 카메라 위치 상세 화면: MainData.mCurrentCamLocVo 의 각 항목을 제목 아래에 보여준다.
 */
public class CaminfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caminfo);
        setTitle(getString(R.string.caminfo_title));

        ADHelper.settingAdmob(this);

        // Read once on creation; if nothing was stored, the field reads in the array below throw
        // NullPointerException.
        CamLocVo vo = MainData.mCurrentCamLocVo;
        LinearLayout llCaminfo = findViewById(R.id.llCaminfo);
        String[][] rows = {
                {"관리기관명", vo.manager},
                {"설치목적", vo.purpose},
                {"카메라 대수", vo.camqty},
                {"카메라 화소수", vo.pixel},
                {"촬영방면", vo.camdir},
                {"보관일수", vo.duration},
                {"설치연월", vo.install_date},
                {"관리기관 전화번호", vo.tel},
                {"좌표", vo.getLat() + ", " + vo.getLng()},
        };
        for (String[] row : rows) {
            // Inflated with llCaminfo as parent but not attached, so the row takes its layout
            // params from the container while addView attaches it; the image is hidden because
            // these rows carry text only.
            View rowView = getLayoutInflater().inflate(R.layout.row_listview, llCaminfo, false);
            rowView.findViewById(R.id.mImage).setVisibility(View.GONE);
            ((TextView) rowView.findViewById(R.id.mText)).setText(row[0]);
            ((TextView) rowView.findViewById(R.id.mDate)).setText(row[1]);
            // Rows are appended, so the screen shows them in array order, with the coordinate row
            // last.
            llCaminfo.addView(rowView);
        }
    }
}
