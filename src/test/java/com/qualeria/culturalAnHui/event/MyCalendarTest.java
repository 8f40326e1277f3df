/*
 * Opens MyCalendarActivity as a logged-in user and checks its tabs: month tabs of collected
 * events, followed by an attended tab at index 5. Both tests pick the month tab of an event one
 * week ahead by counting months from today. They reuse EventTabTest's names and tapRow, and they
 * end by tapping collect_iv to uncollect an event and checking how the list changes.
 */
package com.qualeria.culturalAnHui.event;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.mvc.model.Event.CollectModel;
import com.qualeria.culturalAnHui.mvc.view.Calendar.MyCalendarActivity;
import com.qualeria.culturalAnHui.mvc.view.Event.EventDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My calendar: the collected events of a month, the events attended, opening one and uncollecting it. */
@RunWith(RobolectricTestRunner.class)
public class MyCalendarTest {
    @Test
    public void monthsAttendedOpenAndUncollect() {
        Host.backend();
        Host.login("13800000001", "123456");
        Host host = new Host();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MyCalendarActivity.class));
        host.settle(1500);
        assertEquals("我的日历", host.text("toolbar_title_tv"));
        TabLayout tabs = (TabLayout) host.find("tabs");
        // Index 5, the last tab, is the attended list; the tabs before it are months counted from
        // the current one.
        assertEquals(6, tabs.getTabCount());
        assertEquals("已参加", tabs.getTabAt(5).getText());
        ListView list = (ListView) host.find("swipe_target");

        // Selecting the attended tab first makes the later month selection a change even when the
        // month index is 0, which is the tab already selected.
        tabs.getTabAt(5).select();
        host.settle(1500);
        assertEquals(Arrays.asList("徽派建筑摄影展"), EventTabTest.names(list));

        LocalDate now = LocalDate.now(), lecture = now.plusDays(7);
        // The index is the number of months from today to a week ahead. It is 0 within the same
        // month and 1 when the week crosses into the next month, also across a year end, where 1 ×
        // 12 + 1 − 12 = 1.
        tabs.getTabAt((lecture.getYear() - now.getYear()) * 12 + lecture.getMonthValue() - now.getMonthValue()).select();
        host.settle(1500);
        assertEquals(Arrays.asList("非遗文化讲座"), EventTabTest.names(list));

        EventTabTest.tapRow(host, list, 0);
        assertTrue(host.current() instanceof EventDetailActivity);
        assertEquals("非遗文化讲座", host.text("name_tv"));
        host.act("back");

        host.act("tap:collect_iv");
        // The lecture was the month's only event, so uncollecting it empties the list and shows
        // empty_view.
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, host.find("empty_view").getVisibility());
    }

    @Test
    public void uncollectOnASecondPageReloadsTheList() throws Exception {
        Host.backend();
        Host.login("13800000001", "123456");
        // Collects event e2 for user u1 before launch so the month holds a second event;
        // blockingFirst waits for the first result.
        new CollectModel().post("u1", "e2").blockingFirst();
        Host host = new Host();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MyCalendarActivity.class));
        host.settle(1500);
        // Set after launch but before any tab is chosen, so the month list loads one event per
        // page.
        Field size = MyCalendarActivity.class.getDeclaredField("pageSize");
        size.setAccessible(true);
        size.setInt(host.current(), 1);
        TabLayout tabs = (TabLayout) host.find("tabs");
        tabs.getTabAt(5).select();
        host.settle(1500);
        LocalDate now = LocalDate.now(), lecture = now.plusDays(7);
        tabs.getTabAt((lecture.getYear() - now.getYear()) * 12 + lecture.getMonthValue() - now.getMonthValue()).select();
        host.settle(1500);
        // Pulling up loads the second page; the uncollect then reloads the list, leaving only the
        // lecture.
        host.act("pull:swipe_target:-300");
        ListView list = (ListView) host.find("swipe_target");
        assertEquals(Arrays.asList("书画作品展", "非遗文化讲座"), EventTabTest.names(list));

        host.act("tap:collect_iv");
        assertEquals(Arrays.asList("非遗文化讲座"), EventTabTest.names(list));
    }
}
