/*
 * Copies a SQLite database bundled in the app's assets into the app's databases directory, keeps
 * one static handle to it, and reads the camloctable rows that have usable coordinates into
 * CamLocVo objects. getDatabase can only open the file after createDatabase has written it, and
 * selectItems goes through getDatabase, so the order is create, then query. Errors from copying or
 * opening are printed and not thrown.
 */
package com.dranerel.camlocation.helper;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranerel.camlocation.MapsActivity;
import com.dranerel.camlocation.bean.CamLocVo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class DatabaseHelper {

    /**
     * Cached handle shared by every caller. It is reused while open, replaced when closed, and
     * left null after a failed open.
     */
    private static SQLiteDatabase db;
    public static String dbFileName = "camlocdb.db";
    /**
     * Joined directly to dbFileName, so it must end with a slash. The same file name is also the
     * asset name that createDatabase copies.
     */
    public static String dbFilePath = "/data/data/com.dranerel.camlocation/databases/";

    public static SQLiteDatabase getDatabase() {
        // Reopens only when there is no handle or the handle was closed, so repeated calls return
        // the same instance.
        if (db == null || !db.isOpen()) {
            try {
                // OPEN_READWRITE comes without CREATE_IF_NECESSARY, so this fails unless
                // createDatabase has already written the file.
                db = SQLiteDatabase.openDatabase(dbFilePath + dbFileName, null, SQLiteDatabase.OPEN_READWRITE);
            } catch (Exception e) {
                e.printStackTrace();
                db = null;
            }
        }
        return db;
    }


    public static void createDatabase(MapsActivity maps) {
        InputStream input = null;
        FileOutputStream output = null;
        BufferedInputStream bis = null;
        AssetManager assets = null;

        try {
            File dir = new File(dbFilePath);
            File file = new File(dbFilePath + dbFileName);

            // Any existing file is removed first, so each call replaces the database with a fresh
            // copy of the asset and drops earlier changes.
            if (file.exists()) {
                file.delete();
            }
            if(!dir.exists()) {
                dir.mkdirs();
            }
            file.createNewFile();

            assets = maps.getResources().getAssets();

            output = new FileOutputStream(file);


            input = assets.open(dbFileName);
            bis = new BufferedInputStream(input);

            int read = 0;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((read = bis.read(buffer)) > 0) {
                output.write(buffer, 0, read);
                output.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream also closes the asset stream it wraps.
            if (bis != null) { try {bis.close(); } catch (Exception e1) {}}
            if (output != null) {try {output.close(); } catch (Exception e2) {}}
        }
    }


    public static ArrayList<CamLocVo> selectItems() {
        ArrayList<CamLocVo> list = new ArrayList<CamLocVo>();
        SQLiteDatabase db = getDatabase();

        String sql = "SELECT * FROM camloctable";
        Cursor cursor = db.rawQuery(sql, null);

        // Columns are read by position 0 to 9, so the table's column order must match this
        // mapping.
        while (cursor.moveToNext()) {
            String urlId = cursor.getString(0);
            String title = cursor.getString(1);
            String kmtDiv = cursor.getString(2);
            String kmt = cursor.getString(3);
            String sangLiDist = cursor.getString(4);
            String sidoDist = cursor.getString(5);
            String gunguDist = cursor.getString(6);
            String fullAddr = cursor.getString(7);
            String lat = cursor.getString(8);
            String log = cursor.getString(9);

            // Rows with a missing or empty coordinate are dropped. A non-numeric coordinate makes
            // parseDouble throw out of this method.
            if (lat == null || log == null) continue;
            if (urlId.isEmpty()) urlId = "없음";
            if (!lat.isEmpty() && !log.isEmpty()) {
                CamLocVo vo = new CamLocVo(
                        urlId, title, kmtDiv, kmt, sangLiDist, sidoDist, gunguDist, fullAddr, Double.parseDouble(lat), Double.parseDouble(log));

                list.add(vo);
            }
        }
        cursor.close();
        return list;
    }

}
