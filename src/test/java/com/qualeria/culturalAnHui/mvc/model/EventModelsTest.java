/*
 * Exercises event, calendar, home and live models against the test backend. Most tests pair a
 * write with a read that shows its effect, such as a want-to-go mark followed by the list of users
 * who want to go. setUp keeps the base URL returned by Host.backend() so that returned image links
 * can be checked against it. Assertions depend on seeded ids such as events e1, e2, e3 and e5,
 * tags t2 and t4, and users u1 and u2, and on counters starting at zero in each test. A status of
 * "0" marks success.
 */
package com.qualeria.culturalAnHui.mvc.model;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.entity.EventListBean;
import com.qualeria.culturalAnHui.entity.EventTagBean;
import com.qualeria.culturalAnHui.entity.HomeContentBean;
import com.qualeria.culturalAnHui.entity.ResultBean;
import com.qualeria.culturalAnHui.entity.ZanListBean;
import com.qualeria.culturalAnHui.mvc.model.Calendar.CalendarEventListModel;
import com.qualeria.culturalAnHui.mvc.model.Calendar.EveryDayEventNumModel;
import com.qualeria.culturalAnHui.mvc.model.Event.EventDetailModel;
import com.qualeria.culturalAnHui.mvc.model.Event.EventOtherActivityModel;
import com.qualeria.culturalAnHui.mvc.model.Event.KillListModel;
import com.qualeria.culturalAnHui.mvc.model.Event.LookNumModel;
import com.qualeria.culturalAnHui.mvc.model.Event.TagEventModel;
import com.qualeria.culturalAnHui.mvc.model.Event.UserTagFixModel;
import com.qualeria.culturalAnHui.mvc.model.Event.ZanCancelModel;
import com.qualeria.culturalAnHui.mvc.model.Event.ZanModel;
import com.qualeria.culturalAnHui.mvc.model.Event.ZanNumModel;
import com.qualeria.culturalAnHui.mvc.model.Home.HomeContentModel;
import com.qualeria.culturalAnHui.mvc.model.Home.HomeSquareModel;
import com.qualeria.culturalAnHui.mvc.model.Home.NearEventModel;
import com.qualeria.culturalAnHui.mvc.model.Home.NearPlaceModel;
import com.qualeria.culturalAnHui.mvc.model.Home.NearSpaceModel;
import com.qualeria.culturalAnHui.mvc.model.Sample.LiveDetailModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Event, calendar, home and live requests that no existing screen makes. */
@RunWith(RobolectricTestRunner.class)
public class EventModelsTest {
    /**
     * Base URL from Host.backend(); returned image links must start with it.
     */
    private String backend;

    @Before
    public void setUp() {
        backend = Host.backend();
    }

    /**
     * Collects activity ids in response order, so a comparison checks order as well as content.
     */
    private static List<String> ids(EventListBean bean) {
        List<String> ids = new ArrayList<>();
        for (EventListBean.DataInfo e : bean.getData()) ids.add(e.getActivityId());
        return ids;
    }

    @Test
    public void wantToGoIsListedAndUndone() {
        // After u1 marks e3, the want list shows u1 first and e3's detail for u1 reports
        // activityIsWant "1".
        assertEquals("0", new ZanModel().post("u1", "e3").blockingFirst().getStatus());
        ZanListBean list = new ZanNumModel().post("e3", "0", "20").blockingFirst();
        assertEquals("u1", list.getData().get(0).getUserId());
        assertEquals("1", new EventDetailModel().post("e3", "u1").blockingFirst().getData().get(0).getActivityIsWant());
        assertEquals("0", new ZanCancelModel().post("u1", "e3").blockingFirst().getStatus());
        // Once the mark is cancelled, e3's want list is empty, so u1 was its only entry. Marking
        // the unknown event e99 is refused.
        assertTrue(new ZanNumModel().post("e3", "0", "20").blockingFirst().getData().isEmpty());
        assertNotEquals("0", new ZanModel().post("u1", "e99").blockingFirst().getStatus());
    }

    @Test
    public void browseCountGoesUpPerLook() {
        // Each look returns the new browse count, 1 and then 2; an empty event id is refused.
        assertEquals("1", new LookNumModel().post("e2").blockingFirst().getData());
        assertEquals("2", new LookNumModel().post("e2").blockingFirst().getData());
        assertNotEquals("0", new LookNumModel().post("").blockingFirst().getStatus());
    }

    @Test
    public void sessionsAndAssociatedEventsOfAnEvent() {
        // e1's first session is k1. The other-activity request for as1 returns e1 and then e2, in
        // that order.
        assertEquals("k1", new KillListModel().post("e1").blockingFirst().getData().get(0).getEventId());
        List<String> ids = new ArrayList<>();
        for (com.qualeria.culturalAnHui.entity.EventDetailBean.DataInfo e : new EventOtherActivityModel().post("as1").blockingFirst().getData()) {
            ids.add(e.getActivityId());
        }
        assertEquals(Arrays.asList("e1", "e2"), ids);
    }

    @Test
    public void chosenTagsAreMarkedInTheTagList() {
        // After u2 saves t2 and t4, the tag list carries status "1" at the second and fourth tags
        // and "0" at the rest, so the list has four tags in a fixed order.
        assertEquals("0", new UserTagFixModel().post("u2", "t2,t4").blockingFirst().getStatus());
        List<String> marks = new ArrayList<>();
        for (EventTagBean.DataInfo tag : new TagEventModel().post("u2").blockingFirst().getData()) marks.add(tag.getStatus());
        assertEquals(Arrays.asList("0", "1", "0", "1"), marks);
    }

    @Test
    public void calendarListsAndCountsTheEventsOfADay() throws Exception {
        // Built from today's date, so the day moves with the run date; LocalDate.toString gives
        // the ISO yyyy-MM-dd form that the calendar requests send.
        String day = LocalDate.now().plusDays(3).toString();
        assertEquals(Arrays.asList("e1", "e2"), ids(new CalendarEventListModel().post("", day, "", "", "", "0", "20").blockingFirst()));
        // Filtering the same day by tag t1 leaves only e1.
        assertEquals(Arrays.asList("e1"), ids(new CalendarEventListModel().post("", day, "t1", "", "", "0", "20").blockingFirst()));
        // The daily counts come back as raw text. The check looks for the exact JSON fragment with
        // this date and count "2", matching the two events listed above, so key order and quoting
        // matter.
        String counts = new EveryDayEventNumModel().post("u1", day, day, "1").blockingFirst().string();
        assertTrue(counts, counts.contains("\"date\":\"" + day + "\",\"count\":\"2\""));
    }

    @Test
    public void personalisedContentAndSquareArePlainLists() {
        ArrayList<HomeContentBean> content = new HomeContentModel().post("u1").blockingFirst();
        assertEquals(2, content.size());
        // Cover image links must be absolute and start with the backend base URL.
        assertTrue(content.get(0).getContentCoverImg().startsWith(backend));
        assertEquals("剪纸体验", new HomeSquareModel().post("u1", "1", "20").blockingFirst().get(0).getExt1());
    }

    @Test
    public void nearbyListsStartWithTheNearest() {
        // The result holds only e5, at distance "0.000", so the nearest comes first and distances
        // are given as strings with three decimals.
        EventListBean events = new NearEventModel().post("5", "31.35", "118.38", "0", "1").blockingFirst();
        assertEquals(Arrays.asList("e5"), ids(events));
        assertEquals("0.000", events.getData().get(0).getDistance());
        assertEquals("v4", new NearSpaceModel().post("31.35", "118.38", "0", "20").blockingFirst().getData().get(0).getVenueId());
        assertEquals("庐阳区", new NearPlaceModel().post("340103").blockingFirst().getData().get(0).getPlaceName());
    }

    @Test
    public void liveDetailById() {
        // Live detail carries its payload as text in data, so the check searches that text for the
        // title; the unknown id l9 is refused.
        ResultBean live = new LiveDetailModel().post("l1").blockingFirst();
        assertEquals("0", live.getStatus());
        assertTrue(live.getData().contains("黄梅戏直播"));
        assertNotEquals("0", new LiveDetailModel().post("l9").blockingFirst().getStatus());
    }
}
