/*
 * Exercises the camera-list and stream-address helpers against the local web sources that
 * WebSources.start serves before each test. The list tests check entry counts and the exact
 * coordinates and ids of named cameras. The lookup tests check that a page without a source tag
 * yields an empty string, while an unknown camera surfaces as FileNotFoundException and is not
 * swallowed.
 */
package com.dranerel.camlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranerel.camlocation.bean.CctvItemVo;
import com.dranerel.camlocation.helper.BusanCctvOpenApiHelper;
import com.dranerel.camlocation.helper.DaeguCctvVideoOpenApiHelper;
import com.dranerel.camlocation.helper.DaejeonCctvOpenApiHelper;
import com.dranerel.camlocation.helper.GgCctvOpenApiHelper;
import com.dranerel.camlocation.helper.JejuCctvVideoOpenApiHelper;
import com.dranerel.camlocation.helper.SeoulCctvOpenApiHelper;
import com.dranerel.camlocation.helper.SeoulCctvVideoOpenApiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.util.List;

import webstubs.WebSources;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Before
    public void startWebSources() {
        WebSources.start();
    }

    /**
     * Returns the first entry with exactly this name and fails the test with the name as the
     * message when none matches, so a missing camera is reported by name.
     */
    static CctvItemVo named(List<CctvItemVo> list, String name) {
        for (CctvItemVo item : list) {
            if (item.getCctvName().equals(name)) {
                return item;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void listParsersSkipMissingCoordinatesAndJoinASplitName() throws Exception {
        // Only the size is checked for this source; the Gyeonggi checks below pin down one entry's
        // fields.
        List<CctvItemVo> busan = BusanCctvOpenApiHelper.getCctvList();
        assertEquals(4, busan.size());

        List<CctvItemVo> gg = GgCctvOpenApiHelper.getCctvList();
        assertEquals(4, gg.size());
        // The whole name must be found as one entry, otherwise named fails; its coordinates are
        // then checked to nine decimal places and its id to the exact string.
        CctvItemVo split = named(gg, "모란역모란사거리");
        assertEquals(127.129, split.getCoordX(), 1e-9);
        assertEquals(37.4325, split.getCoordY(), 1e-9);
        assertEquals("GG0102", split.getRoadSectionId());
    }

    @Test
    public void streamLookupsGiveEmptyForAPageWithoutSourceAndThrowForAnUnknownCamera() throws Exception {
        // A page that carries no source tag must give an empty string rather than an exception.
        assertEquals("", DaeguCctvVideoOpenApiHelper.getSourceUrl("http://car.daegu.go.kr/map/ajax/getCCTVList/?fac_typ_cd=04"));
        try {
            // Unknown cameras must propagate FileNotFoundException out of both lookups; any other
            // exception or a normal return fails the test.
            DaeguCctvVideoOpenApiHelper.getUrl("04-99");
            fail();
        } catch (FileNotFoundException expected) {
        }
        try {
            JejuCctvVideoOpenApiHelper.getJejuCctvUrl("C999");
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void seoulAndDaejeonHelpersStillWork() throws Exception {
        List<CctvItemVo> seoul = SeoulCctvOpenApiHelper.getCctvList();
        assertEquals(4, seoul.size());
        CctvItemVo gwanghwamun = named(seoul, "광화문 교차로");
        assertEquals("seoul", gwanghwamun.getCctvType());
        // The Seoul list stores the camera id in the road-section field, and that id is what the
        // viewer-page lookup takes to find the stream address.
        assertEquals("http://topis.seoul.go.kr/stream/L010001/playlist.m3u8", SeoulCctvVideoOpenApiHelper.getSeoulCctvUrl(gwanghwamun.getRoadSectionId()));

        List<CctvItemVo> daejeon = DaejeonCctvOpenApiHelper.getCctvList();
        assertEquals(4, daejeon.size());
        CctvItemVo cityHall = named(daejeon, "대전시청 앞");
        assertEquals("CCTV01", cityHall.getRoadSectionId());
        // A looser tolerance of 0.001 is used here, against 1e-9 for the Gyeonggi entry.
        assertEquals(36.3504, cityHall.getCoordY(), 0.001);
        assertEquals(127.3845, cityHall.getCoordX(), 0.001);
        assertTrue(cityHall.getCctvUrl().endsWith("cctvId=CCTV01"));
    }
}
