/*
 * Robolectric tests for two screens opened from the map: the camera details screen and the legend.
 * Each test launches MapsActivity through AppStart.launch and performs the tap that opens the next
 * screen. It then reads the intent that tap fired back from the map's shadow and builds the target
 * activity from it, because Robolectric records started activities instead of launching them. The
 * details test also checks that one row matches the static MainData.mCurrentCamLocVo.
 */
package com.dranerel.camlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Returns the text of the TextView with this id inside one row. Every row is expected to hold
     * both an mText label view and an mDate value view.
     */
    static String text(ViewGroup row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void camLocationDetailsShowEachFieldUnderItsLabel() throws Exception {
        MapsActivity maps = AppStart.launch().get();
        MapsActivityTest.moveTo(maps, 37.566535, 126.977969, 15);
        MapsActivityTest.marker(maps, "공영주차장 방범").performClick();
        // The marker click opens its info window, and a tap on that window fires the intent that
        // the next line turns into CaminfoActivity.
        maps.infoWindow.performClick();

        CaminfoActivity info = Robolectric.buildActivity(CaminfoActivity.class, shadowOf(maps).getNextStartedActivity()).setup().get();
        ViewGroup rows = info.findViewById(R.id.llCaminfo);
        // Nine rows are expected. Row 0 holds the manager, row 1 a label whose value is the tapped
        // marker's caption, and row 8 the coordinates written as latitude, comma, longitude.
        assertEquals(9, rows.getChildCount());
        assertEquals("설치목적", text((ViewGroup) rows.getChildAt(1), R.id.mText));
        assertEquals("공영주차장 방범", text((ViewGroup) rows.getChildAt(1), R.id.mDate));
        assertEquals(MainData.mCurrentCamLocVo.manager, text((ViewGroup) rows.getChildAt(0), R.id.mDate));
        assertEquals("37.572, 126.9769", text((ViewGroup) rows.getChildAt(8), R.id.mDate));
    }

    @Test
    public void legendCountsTheLoadedCamerasAndShowsATappedTitle() throws Exception {
        MapsActivity maps = AppStart.launch().get();
        maps.findViewById(R.id.llLegend).performClick();
        LegendActivity legend = Robolectric.buildActivity(LegendActivity.class, shadowOf(maps).getNextStartedActivity()).setup().get();
        ListView list = legend.findViewById(R.id.lvLegend);
        // populateItems lays the list out so getChildAt returns real rows; without it the ListView
        // has no child views to read.
        shadowOf(list).populateItems();

        // There are sixteen legend entries. Only the first six rows' value texts are checked, in
        // order, and row 2's title is checked separately.
        assertEquals(16, list.getAdapter().getCount());
        String[] counts = {"5 개 로딩", "4 개 로딩", "4 개 로딩", "4 개 로딩", "4 개 로딩", "4 개 로딩"};
        for (int i = 0; i < counts.length; i++) {
            assertEquals(counts[i], text((ViewGroup) list.getChildAt(i), R.id.mDate));
        }
        assertEquals("수도권", text((ViewGroup) list.getChildAt(2), R.id.mText));

        // Tapping entry 7 must toast the legend_security string.
        shadowOf(list).performItemClick(7);
        assertEquals(legend.getString(R.string.legend_security), ShadowToast.getTextOfLatestToast());

        // Selecting the home item must finish the legend screen.
        legend.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(legend.isFinishing());
    }
}
