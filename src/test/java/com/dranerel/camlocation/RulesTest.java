/*
 * Checks the rules of the app's model and storage code under Robolectric. The tests cover how
 * MapBound grows, treats its edges and scales, exact type matching in MainData.getCctvCount, and
 * the favourites file's single entry per type and name with broken lines skipped. The last test
 * checks that the database drops rows without coordinates.
 */
package com.dranerel.camlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dranerel.camlocation.bean.CamLocVo;
import com.dranerel.camlocation.bean.CctvItemVo;
import com.dranerel.camlocation.bean.FavorItemVo;
import com.dranerel.camlocation.helper.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void mapBoundTakesTheFirstPointWholeKeepsEdgesOutAndScalesEachSide() {
        // The first point sets both corners, so min and max equal it until more points arrive.
        MapBound bound = new MapBound();
        bound.addMapPoint(new MapPoint(37.5, 127.5));
        assertEquals(37.5, bound.getMinMapPoint().lat, 0);
        assertEquals(127.5, bound.getMaxMapPoint().lng, 0);

        bound.addMapPoint(38, 128);
        bound.addMapPoint(37, 127);
        // After adding (38, 128) and (37, 127) the bound spans 37..38 by 127..128. Inner points
        // pass, but a point on an edge such as lat 37.0 or lng 128.0 fails, and so does a bound
        // that touches lat 37.
        assertTrue(bound.checkInMapBound(new MapPoint(37.2, 127.9)));
        assertFalse(bound.checkInMapBound(new MapPoint(37.0, 127.5)));
        assertFalse(bound.checkInMapBound(37.5, 128.0));
        assertFalse(bound.checkInMapBound(new MapBound(37, 127.2, 37.8, 127.8)));
        assertTrue(bound.checkInMapBound(37.1, 127.1, 37.9, 127.9));

        // Scaling by 0.1 widens each side by a tenth of the span: a span of 1 gives min lat 36.9
        // and max lng 128.1, and scaling by 0 then leaves max lat at 38.1.
        bound.scaleMapBound(0.1);
        assertEquals(36.9, bound.getMinMapPoint().lat, 1e-9);
        assertEquals(128.1, bound.getMaxMapPoint().lng, 1e-9);
        bound.scaleMapBound(0);
        assertEquals(38.1, bound.getMaxMapPoint().lat, 1e-9);
    }

    @Test
    public void cctvCountMatchesTypeExactly() {
        new MainData();
        MainData.mCctvList.add(new CctvItemVo(127, 37, "ex", "", "", "", "1", "a", ""));
        MainData.mCctvList.add(new CctvItemVo(127, 37, "EX", "", "", "", "2", "b", ""));
        MainData.mCctvList.add(new CctvItemVo(127, 37, "its", "", "", "", "3", "c", ""));
        // Matching is case-sensitive, so the "EX" entry is not counted; null and empty types count
        // zero.
        assertEquals(1, MainData.getCctvCount("ex"));
        assertEquals(0, MainData.getCctvCount(null));
        assertEquals(0, MainData.getCctvCount(""));
    }

    @Test
    public void favouritesFileKeepsOneEntryPerTypeAndNameAndSkipsBrokenLines() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CctvItemVo item = new CctvItemVo(127, 37, "gg", "", "", "", "GG0101", "수원역 교차로", "http://a/b");
        // Adding the same type and name twice still returns 1, and so does removing an absent
        // name; the same name under another type is a separate entry.
        assertEquals(1, Utils.addFavor(context, item));
        assertEquals(1, Utils.addFavor(context, item));
        assertFalse(Utils.existFavor(context, "its", "수원역 교차로"));
        assertEquals(1, Utils.removeFavor(context, "gg", "없는 카메라"));

        // Appends raw lines to the favourites file; only the three-field line is read back, while
        // the two-field line and the line with extra commas are skipped.
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), Utils.SETTING_FILENAME), true)) {
            writer.write("ex,두 필드\nex,쉼표, 있는,이름\nits,국도,http://c/d\n");
        }
        List<String> names = new ArrayList<>();
        for (FavorItemVo favor : Utils.readItemsFromFile(context)) {
            names.add(favor.getName());
        }
        assertEquals(List.of("수원역 교차로", "국도"), names);
        assertEquals(1, Utils.removeFavor(context, "gg", "수원역 교차로"));
        assertTrue(Utils.existFavor(context, "its", "국도"));
    }

    @Test
    public void databaseDropsRowsWithoutCoordinates() {
        // The database is opened from an activity that was built but not started; 12 rows remain,
        // each with lat above 33 and lng above 126, and exactly one has manager "없음".
        DatabaseHelper.createDatabase(Robolectric.buildActivity(MapsActivity.class).get());
        ArrayList<CamLocVo> list = DatabaseHelper.selectItems();
        assertEquals(12, list.size());
        int noId = 0;
        for (CamLocVo vo : list) {
            assertTrue(vo.getLat() > 33 && vo.getLng() > 126);
            noId += "없음".equals(vo.manager) ? 1 : 0;
        }
        assertEquals(1, noId);
    }
}
