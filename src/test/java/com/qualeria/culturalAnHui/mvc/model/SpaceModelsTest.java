/*
 * Exercises venue models against the test backend: collecting, want-to-go, browse counts, room
 * details, and a venue's antiques and events. Each write is followed by a read that shows its
 * effect. The expected lists therefore depend on seeded data, for instance u1 already having v3
 * collected and u1 being the only want-to-go user of v2 once its mark is added. setUp calls
 * Host.backend() before every test, and the browse count is expected to start at zero in each
 * test.
 */
package com.qualeria.culturalAnHui.mvc.model;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.entity.CollectSpaceListBean;
import com.qualeria.culturalAnHui.entity.EventListBean;
import com.qualeria.culturalAnHui.entity.RoomDetailBean;
import com.qualeria.culturalAnHui.mvc.model.Space.CollectSpaceCancelModel;
import com.qualeria.culturalAnHui.mvc.model.Space.CollectSpaceModel;
import com.qualeria.culturalAnHui.mvc.model.Space.LookSpaceNumModel;
import com.qualeria.culturalAnHui.mvc.model.Space.RoomDetailModel;
import com.qualeria.culturalAnHui.mvc.model.Space.SpaceCollectBodyListModel;
import com.qualeria.culturalAnHui.mvc.model.Space.SpaceEventListModel;
import com.qualeria.culturalAnHui.mvc.model.Space.ZanSpaceCancelModel;
import com.qualeria.culturalAnHui.mvc.model.Space.ZanSpaceModel;
import com.qualeria.culturalAnHui.mvc.model.Space.ZanSpaceNumModel;
import com.qualeria.culturalAnHui.mvc.model.User.CollectSpaceListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Venue requests that no existing screen makes. */
@RunWith(RobolectricTestRunner.class)
public class SpaceModelsTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    /**
     * Returns the venue ids on the first page of u1's collection, up to 20 of them, in response
     * order.
     */
    private static List<String> collected() {
        List<String> ids = new ArrayList<>();
        for (CollectSpaceListBean.DataInfo v : new CollectSpaceListModel().post("u1", "0", "20").blockingFirst().getData()) ids.add(v.getVenueId());
        return ids;
    }

    @Test
    public void collectingAVenueShowsInMyCollection() {
        assertEquals("0", new CollectSpaceModel().post("u1", "v1").blockingFirst().getStatus());
        // The new v1 is listed before the seeded v3; after the cancel only v3 remains.
        assertEquals(Arrays.asList("v1", "v3"), collected());
        assertEquals("0", new CollectSpaceCancelModel().post("u1", "v1").blockingFirst().getStatus());
        assertEquals(Arrays.asList("v3"), collected());
    }

    @Test
    public void venueWantToGoIsListedAndUndone() {
        assertEquals("0", new ZanSpaceModel().post("u1", "v2").blockingFirst().getStatus());
        // The want list of v2 is read by user name; u1 appears as 文化爱好者, and the empty list after
        // the cancel shows u1 was the only entry.
        assertEquals("文化爱好者", new ZanSpaceNumModel().post("v2", "0", "20").blockingFirst().getData().get(0).getUserName());
        assertEquals("0", new ZanSpaceCancelModel().post("u1", "v2").blockingFirst().getStatus());
        assertTrue(new ZanSpaceNumModel().post("v2", "0", "20").blockingFirst().getData().isEmpty());
    }

    @Test
    public void venueBrowseCountGoesUpPerLook() {
        // The count starts at 0 in each test, so two looks return 1 and then 2.
        assertEquals("1", new LookSpaceNumModel().post("v1").blockingFirst().getData());
        assertEquals("2", new LookSpaceNumModel().post("v1").blockingFirst().getData());
    }

    @Test
    public void roomDetailListsItsTimeSlots() {
        RoomDetailBean room = new RoomDetailModel().post("r1").blockingFirst();
        assertEquals("图书馆", room.getData().getVenueName());
        // Room r1 belongs to 图书馆 and lists two time slots; the unknown room r9 is refused.
        assertEquals(2, room.getData().getBookList().size());
        assertNotEquals("0", new RoomDetailModel().post("r9").blockingFirst().getStatus());
    }

    @Test
    public void antiquesAndEventsOfAVenue() {
        // v4 has three antiques, and v3 lists its events e3 and then e4.
        assertEquals(3, new SpaceCollectBodyListModel().post("v4", "0", "20").blockingFirst().getData().size());
        List<String> ids = new ArrayList<>();
        for (EventListBean.DataInfo e : new SpaceEventListModel().post("v3", "0", "20").blockingFirst().getData()) ids.add(e.getActivityId());
        assertEquals(Arrays.asList("e3", "e4"), ids);
    }
}
