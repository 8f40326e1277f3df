// Stand-in for Tencent LiteAV's VOD player: decodes nothing; reports the play events to its listener on the main thread
// (2013 prepared, 2004 begin, 2009 size when the host's MediaMetadataRetriever knows it, 2003 first frame, 2006 end
// after the known duration of playing).
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;

public class TXVodPlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener mListener;
    private boolean mAutoPlay = true, mLoop, mPrepared, mBegun, mPlaying;
    private int mWidth, mHeight;
    private long mDuration, mPlayed, mResumedAt;
    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            mPlaying = false;
            mPlayed = 0;
            if (mLoop) begin();
            else event(2006, new Bundle());
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    /**
     * The view, config, rotation and render mode are ignored, since this stub draws nothing.
     */
    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    /**
     * This returns its argument, not whether hardware decoding is actually available.
     */
    public boolean enableHardwareDecode(boolean enable) {
        return enable;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public int startPlay(String url) {
        stopPlay(true);
        if (TextUtils.isEmpty(url)) return -1;
        // Metadata is read synchronously on the calling thread here, while the library's player
        // prepares asynchronously.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            mWidth = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            mHeight = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            mDuration = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        mPrepared = true;
        event(2013, new Bundle());
        if (mAutoPlay) begin();
        return 0;
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void begin() {
        mPlaying = true;
        mResumedAt = SystemClock.uptimeMillis();
        if (!mBegun) {
            mBegun = true;
            event(2004, new Bundle());
            if (mWidth > 0 && mHeight > 0) {
                Bundle size = new Bundle();
                size.putInt("EVT_PARAM1", mWidth);
                size.putInt("EVT_PARAM2", mHeight);
                event(2009, size);
            }
            event(2003, new Bundle());
        }
        if (mDuration > 0) mHandler.postDelayed(mEnd, mDuration - mPlayed);
    }

    /**
     * Only play events are sent; onNetStatus is never called, and no periodic progress events are
     * sent.
     */
    private void event(final int event, final Bundle param) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onPlayEvent(TXVodPlayer.this, event, param);
            }
        });
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void pause() {
        if (!mPlaying) return;
        mPlaying = false;
        mPlayed += SystemClock.uptimeMillis() - mResumedAt;
        mHandler.removeCallbacks(mEnd);
    }

    public void resume() {
        if (mPrepared && !mPlaying) begin();
    }

    public int stopPlay(boolean clearLastFrame) {
        mHandler.removeCallbacksAndMessages(null);
        mPrepared = mBegun = mPlaying = false;
        mWidth = mHeight = 0;
        mDuration = mPlayed = 0;
        return 0;
    }
}
