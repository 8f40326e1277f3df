// Stand-in for Alibaba NLS's speech client: records nothing and recognises only the words the host hands to hear(). On
// stop (or after the longest recording time) the listener gets, on the main thread, status 0 with asr_out
// {"result": words}, or status 4 (nothing heard) with an empty asr_out.
package com.alibaba.idst.nls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.idst.nls.internal.protocol.NlsRequest;

import org.json.JSONObject;

public class NlsClient {
    private static String sHeard;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final NlsListener mListener;
    private final StageListener mStageListener;
    private int mMaxRecordTime = 60000;
    private boolean mRecording;
    private final Runnable mStop = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    /** The host's microphone: what the user says to every later recognition (null: silence). */
    public static void hear(String words) {
        sHeard = words;
    }

    private NlsClient(NlsListener listener, StageListener stageListener) {
        mListener = listener;
        mStageListener = stageListener;
    }

    public static NlsClient newInstance(Context context, NlsListener listener, StageListener stageListener, NlsRequest request) {
        return new NlsClient(listener, stageListener);
    }

    public void setMaxRecordTime(int maxRecordTime) {
        mMaxRecordTime = maxRecordTime;
    }

    public void setMaxStallTime(int maxStallTime) {
    }

    public void setMinRecordTime(int minRecordTime) {
    }

    public void setRecordAutoStop(boolean autoStop) {
    }

    public void setMinVoiceValueInterval(int interval) {
    }

    public boolean start() {
        if (mRecording) return false;
        mRecording = true;
        mStageListener.onStartRecognizing(this);
        mStageListener.onStartRecording(this);
        mHandler.postDelayed(mStop, mMaxRecordTime);
        return true;
    }

    public void stop() {
        if (!mRecording) return;
        mRecording = false;
        mHandler.removeCallbacks(mStop);
        mStageListener.onStopRecording(this);
        final String words = sHeard;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                NlsListener.RecognizedResult result = new NlsListener.RecognizedResult();
                boolean heard = !TextUtils.isEmpty(words);
                result.asr_out = heard ? "{\"result\":" + JSONObject.quote(words) + "}" : "";
                mListener.onRecognizingResult(heard ? 0 : 4, result);
                mStageListener.onStopRecognizing(NlsClient.this);
            }
        });
    }
}
