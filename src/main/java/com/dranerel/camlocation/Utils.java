package com.dranerel.camlocation;

import android.content.Context;

import com.dranerel.camlocation.bean.CctvItemVo;
import com.dranerel.camlocation.bean.FavorItemVo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 *
 * @brief Util Class
 */
public class Utils {
    /**
     * Each line has type,name,address. A field containing a comma breaks the line's split count,
     * and readItemsFromFile skips that line.
     */
    public final static String SETTING_FILENAME = "setting_file.csv";   //즐겨찾기 파일

    /**
     * @brief 즐겨찾기에 설정된 항목인지 체크하는 함수
     * @param szCctvType    CCTV 종류
     * @param szCctvName    CCTV 이름
     * @return true - 즐겨찾기에 등록된 CCTV, false - 즐겨찾기에 등록되지 않은 CCTV
     */
    public static boolean existFavor(Context mContext, String szCctvType, String szCctvName) {
        // 즐겨찾기 List 추출
        ArrayList<FavorItemVo> lstItem = readItemsFromFile(mContext);

        // Matches on type and name only; the stored address is ignored.
        for ( FavorItemVo cItem : lstItem ) {
            if ( cItem.getType().equals(szCctvType) && cItem.getName().equals(szCctvName) ) {
                return true;
            }
        }

        return false;
    }

    /**
     * @brief 즐겨찾기 항목 추가
     * @param cItem 즐겨찾기에 추가한 항목
     * @return 즐겨찾기 항목 개수
     */
    public static int addFavor(Context mContext, CctvItemVo cItem) {
        // 즐겨찾기 List 추출
        ArrayList<FavorItemVo> lstItem = readItemsFromFile(mContext);
        // existFavor reads the file again. A duplicate returns the current count without writing.
        if ( existFavor(mContext
                , cItem.getCctvType()
                , cItem.getCctvName()) ) {
            return lstItem.size();
        }

        FavorItemVo nFavor = new FavorItemVo(cItem.getCctvType()
                ,cItem.getCctvName(), cItem.getCctvUrl());
        lstItem.add(nFavor);

        // Rewrites the whole file with the list that now includes the new item.
        writeItemToFile(mContext, lstItem);

        return lstItem.size();
    }

    /**
     * @brief 즐겨찾기 항목 삭제
     * @param szCctvType    CCTV 종류
     * @param szCctvName    CCTV 이름
     * @return 남은 항목 개수
     */
    public static int removeFavor(Context mContext, String szCctvType, String szCctvName) {
        // 즐겨찾기 List 추출
        ArrayList<FavorItemVo> lstItem = readItemsFromFile(mContext);
        // Nothing is written when the item is not present.
        if ( !existFavor(mContext, szCctvType, szCctvName) ) {
            return lstItem.size();
        }

        int nIdx = -1;
        // With duplicate entries only the last match is removed.
        for ( int i = 0; i < lstItem.size(); i++ ) {
            FavorItemVo cItem = lstItem.get(i);
            if ( cItem.getType().equals(szCctvType) && cItem.getName().equals(szCctvName) ) {
                nIdx = i;
            }
        }

        // 해당 아이템이 존재하는 경우 삭제
        if ( nIdx >= 0 ) {
            lstItem.remove(nIdx);
            writeItemToFile(mContext, lstItem);
        }

        return lstItem.size();
    }

    //즐겨찾기 파일 읽어 오기
    public static ArrayList<FavorItemVo> readItemsFromFile(Context mContext) {
        ArrayList<FavorItemVo> lstItem = new ArrayList<FavorItemVo>();

        File    dstFile = new File(mContext.getFilesDir(), SETTING_FILENAME);

        // A missing file gives an empty list, not an error.
        if ( dstFile.exists() ) {
            String line = null;

            FileReader fReader = null;
            BufferedReader reader = null;
            try {
                // 즐겨찾기 파일 읽기
                fReader = new FileReader(dstFile);
                reader = new BufferedReader(fReader);
                // 한줄씩 읽은 결과를 리스트에 저장
                while ((line = reader.readLine()) != null) {
                    String[] tmpArray = line.split(",");
                    // Lines without exactly three fields are silently skipped.
                    if ( tmpArray.length == 3 ) {
                        FavorItemVo cItem = new FavorItemVo(tmpArray[0], tmpArray[1], tmpArray[2]);
                        lstItem.add(cItem);
                    }
                }
                reader.close();
                fReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return  lstItem;
    }

    //즐겨찾기 파일을 쓰기
    public static void writeItemToFile(Context mContext, ArrayList<FavorItemVo> lstItem) {
        File dstFile = new File(mContext.getFilesDir(), SETTING_FILENAME);

        FileWriter fWriter = null;
        BufferedWriter writer = null;
        try {
            // 즐겨찾기 파일 쓰기
            fWriter = new FileWriter(dstFile);
            writer = new BufferedWriter(fWriter);
            for ( FavorItemVo cItem : lstItem ) {
                writer.write(cItem.getType());
                writer.write(",");
                writer.write(cItem.getName());
                writer.write(",");
                writer.write(cItem.getAddress());
                writer.newLine();
            }
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Streams are closed even when a write fails. A failed write may leave the file partly
            // written.
            try {
                if ( writer != null ) writer.close();
                if ( fWriter != null ) fWriter.close();
            } catch(Exception ee ) {
                ee.printStackTrace();
            }
        }
    }


}
