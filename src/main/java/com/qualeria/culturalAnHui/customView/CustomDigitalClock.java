/*
 * Counts down to an end time inside a DigitalClock. setEndTime stores the target in epoch
 * milliseconds, and onAttachedToWindow starts a ticker that writes the remaining time as the
 * view's text once per second, formatted by the static dealTime. At the exact second five minutes
 * before the end it calls the ClockListener. When no whole second is left, it stops itself and
 * asks the EventDetailActivity to refresh. The end time, listener and activity should be set
 * before the view is attached, because the first tick runs at once inside onAttachedToWindow.
 */
package com.qualeria.culturalAnHui.customView;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import com.qualeria.culturalAnHui.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalAnHui.util.ContentUtil;

import java.util.Calendar;

public class CustomDigitalClock extends DigitalClock {
    private static final String hour12Pattern = "h:mm aa";
    private static final String hour24Pattern = "k:mm";
    /**
     * Public and static, so every clock's ticker writes it; with several clocks on screen it holds
     * the seconds of whichever one ticked last.
     */
    public static long distanceTime = 0;// 时间差
    private Runnable mTicker;
    private EventDetailActivity act;
    private long endTime = 0;
    private Handler mHandler;
    private static boolean isFirst;
    private String mFormat;

    /**
     * Checked first on each tick; once it is true, the ticker returns without reposting, which
     * ends the chain.
     */
    public boolean mTickerStopped = false;

    Calendar mCalendar;
    private FormatChangeObserver mFormatChangeObserver;

    private ClockListener mClockListener;

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClock(context);
    }

    public CustomDigitalClock(Context context) {
        super(context);
        initClock(context);
    }

    /**
     * The observer of every Settings.System change, so the 12/24-hour pattern follows the system
     * setting, is registered while the clock is attached to a window.
     */
    private void initClock(Context context) {
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        mFormatChangeObserver = new FormatChangeObserver();

        setFormat();
    }

    public void setActivity(EventDetailActivity act) {
        this.act = act;
    }

    @Override
    public void onAttachedToWindow() {
        mTickerStopped = false;
        super.onAttachedToWindow();
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, mFormatChangeObserver);
        ContentUtil.makeLog("倒计时1", "启动Runnable");
        // Created on the thread that attaches the view, so each tick, including its setText, runs
        // on that thread's looper.
        mHandler = new Handler();

        /** 每隔1000ms更新一次视图 */
        mTicker = new Runnable() {
            public void run() {

                if (mTickerStopped) {
                    return;
                } else {
                    ContentUtil.makeLog("倒计时2", "mTickerStopped false");
                }
                long nowTime = System.currentTimeMillis();

                // Compared in whole seconds: an endTime of 1,000,600,000 ms gives 1,000,600 - 300
                // = 1,000,300, so the listener fires only on a tick whose current second is
                // exactly that, and a tick delayed past that second never fires it. The listener
                // must be set by then, because it is called without a null check.
                boolean remainFiveMinutes = nowTime / 1000 == (endTime / 1000 - 5 * 60);

                if (remainFiveMinutes) {
                    mClockListener.remainFiveMinutes();
                    ContentUtil.makeLog("倒计时3", "remainFiveMinutes");
                }

                // Milliseconds left become whole seconds by truncation: 1,500 ms left shows 1 s,
                // and 999 ms gives 0, which already counts as finished. An unset endTime of 0
                // gives a large negative value and ends the countdown on the first tick.
                distanceTime = endTime - nowTime;
                distanceTime = distanceTime / 1000;

                if (distanceTime <= 0) {
                    // 停止倒计时
                    ContentUtil.makeLog("倒计时4", "distanceTime<=0: " + distanceTime);
                    // Calling onDetachedFromWindow sets mTickerStopped and unregisters the
                    // settings observer; the text keeps its last value.
                    onDetachedFromWindow();
                    // 结束时间刷新页面
                    if (act != null) {
                        act.refresh();
                    }
                    return;

                } else {
                    ContentUtil.makeLog("倒计时5", "正常: " + distanceTime);
                    setText(dealTime(distanceTime));
                    invalidate();
                }

                /**
                 * 下一次刷新对齐到系统开机计时的下一个整秒
                 */
                long systemTime = SystemClock.uptimeMillis();
                // Rounds up to the next multiple of 1000: uptime 12,345 ms schedules the next tick
                // at 13,000, and at exactly 12,000 it schedules 13,000, a full second later.
                long ticktime = systemTime + (1000 - systemTime % 1000);
                mHandler.postAtTime(mTicker, ticktime);
            }
        };

        // Runs the first tick synchronously, so the countdown text is set as soon as the view is
        // attached.
        mTicker.run();
    }

    /**
     * 处理秒杀时间
     *
     * @return
     */
    @SuppressWarnings("deprecation")
    public static Spanned dealTime(long distanceTime) {
        StringBuffer sb = new StringBuffer();
        // Input is in seconds, e.g. 90061 -> 1 day, 01:01:01; days lead the text when there are
        // any.
        long day = distanceTime / (24 * 60 * 60);
        long hour = (distanceTime % (24 * 60 * 60)) / (60 * 60);
        long minute = (distanceTime % (60 * 60)) / 60;
        long second = (distanceTime % 60);
        String strDay = String.valueOf(day);
        String strHour = String.valueOf(hour);
        String strMinute = String.valueOf(minute);
        String strSecond = String.valueOf(second);
        strHour = timeStrFormat(strHour);
        strMinute = timeStrFormat(strMinute);
        strSecond = timeStrFormat(strSecond);

        Spanned text;
        if (day > 0) {
            sb.append(timeStrFormat(strDay)).append("天");
        }
        text = Html.fromHtml(sb
                .append(strHour)
                .append("小时")
                .append(strMinute)
                .append("分钟")
                .append(strSecond)
                .append("秒")
                .append("")
                .append("").toString());

        // Span offsets assume the text "DD天HH小时MM分钟SS秒" (units 30 px) when there are days,
        // else "HH小时MM分钟SS秒": the digits sit at 0-2, 4-6 and 8-10 and become 50 px, the rest
        // 30 px. If days reach three digits, these offsets shift.
        if (day > 0) {
            // The cast relies on Html.fromHtml returning a Spannable; the input holds no tags, so
            // only the plain text comes through.
            Spannable countdownTextspan = (Spannable) text;
            countdownTextspan.setSpan(new AbsoluteSizeSpan(30), 2, 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownTextspan.setSpan(new AbsoluteSizeSpan(30), 5, 7,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownTextspan.setSpan(new AbsoluteSizeSpan(30), 9, 11,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            Spannable countdownTextspan = (Spannable) text;
            countdownTextspan.setSpan(new AbsoluteSizeSpan(30), 0,
                    text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownTextspan.setSpan(new AbsoluteSizeSpan(50), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownTextspan.setSpan(new AbsoluteSizeSpan(50), 4, 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownTextspan.setSpan(new AbsoluteSizeSpan(50), 8, 10,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ContentUtil.makeLog("秒杀时间", "" + text);

        return text;
    }

    /**
     * Pads single characters to two, so "5" becomes "05"; longer strings such as "12" or "123"
     * pass through unchanged.
     */
    private static String timeStrFormat(String timeStr) {
        switch (timeStr.length()) {
            case 1:
                timeStr = "0" + timeStr;
                break;
        }
        return timeStr;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTickerStopped = true;
        getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
    }

    /**
     * Milliseconds since the epoch, compared with System.currentTimeMillis on each tick.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Pulls 12/24 mode from system settings
     */
    private boolean get24HourMode() {
        return DateFormat.is24HourFormat(getContext());
    }

    private void setFormat() {
        if (get24HourMode()) {
            mFormat = hour24Pattern;
        } else {
            mFormat = hour12Pattern;
        }
    }

    /**
     * Its Handler is made when the clock is constructed, so onChange runs on that thread; a change
     * to any system setting, not just the time format, re-reads the mode.
     */
    private class FormatChangeObserver extends ContentObserver {
        public FormatChangeObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            setFormat();
        }
    }

    public interface ClockListener {
        void remainFiveMinutes();

        void timeEnd();
    }

    public void setClockListener(ClockListener clockListener) {
        mClockListener = clockListener;
    }
}
