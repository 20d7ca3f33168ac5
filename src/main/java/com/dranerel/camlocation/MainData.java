package com.dranerel.camlocation;

import com.dranerel.camlocation.bean.CamLocVo;
import com.dranerel.camlocation.bean.CctvItemVo;

import java.util.ArrayList;

/**
 * @brief MapsActivity 에서 사용되는 전역변수들
 *
 */
public class MainData {
    // CCTV 목록을 담고 있는 ArrayList
    public static ArrayList<CctvItemVo> mCctvList = null;                // CCTV 전체 목록
    /**
     * Set to empty lists by the MainData constructor; they stay null until an instance is created.
     */
    public static ArrayList<CctvItemVo> mExcctvList = null;              // Ex CCTV 목록
    public static ArrayList<CctvItemVo> mItscctvList = null;             // Its CCTV 목록
    public static ArrayList<CctvItemVo> mBusanList = null;               // 부산 CCTV 목록
    public static ArrayList<CctvItemVo> mSeoulList = null;               // 서울 CCTV 목록
    public static ArrayList<CctvItemVo> mJejuList = null;                // 제주 CCTV 목록
    public static ArrayList<CctvItemVo> mGgList = null;                  // 경기 CCTV 목록
    public static ArrayList<CctvItemVo> mDaeguList = null;               // 대구 CCTV 목록
    public static ArrayList<CctvItemVo> mDaejeonList = null;             // 대전 CCTV 목록

    public static CamLocVo mCurrentCamLocVo = null;                     // API Open 시 전달되는 현재 위치 정보
    public static CctvItemVo mCurrentCctvItemVo = null;                 // 현재 보여지는 CCTV 의 정보를 가지고 있는 객체

    /**
     * @brief 전역변수 선언부분
     */
    public MainData() {
        // Every new MainData replaces all static lists with empty ones, which drops any data
        // loaded earlier.
        mCctvList = new ArrayList<CctvItemVo>();
        mExcctvList = new ArrayList<CctvItemVo>();
        mItscctvList = new ArrayList<CctvItemVo>();
        mBusanList = new ArrayList<CctvItemVo>();
        mSeoulList = new ArrayList<CctvItemVo>();
        mJejuList = new ArrayList<CctvItemVo>();
        mGgList = new ArrayList<CctvItemVo>();
        mDaeguList = new ArrayList<CctvItemVo>();
        mDaejeonList = new ArrayList<CctvItemVo>();
        mCurrentCamLocVo = new CamLocVo();
        mCurrentCctvItemVo = new CctvItemVo();
    }

    /**
     * @brief CCTV 종류별 개수(표시용)
     * @param   szType      CCTV 의 종류 ex(고속도로), its(국도), busan(부산)
     * @return  cctvtype 의 개수
     */
    public static int getCctvCount(String szType) {
        // A null or empty type returns 0 without reading the list.
        int nCount = 0;

        // CCTV 의 개수를 저장
        if ( szType == null ) return nCount;
        if ( szType.equals("") ) return nCount;
        // Matching is exact and case-sensitive against cctvType. For example, "ex" does not count
        // "EX". mCctvList must not be null here. The legend can open while the loaders still
        // append to it, so it is read under the lock their additions take.
        synchronized (MainData.mCctvList) {
            for ( int i = 0; i < MainData.mCctvList.size(); i++ ) {
                if ( szType.equals(mCctvList.get(i).cctvType) ) {
                    nCount++;
                }
            }
        }

        return nCount;
    }

}
