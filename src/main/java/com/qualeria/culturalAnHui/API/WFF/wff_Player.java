package com.qualeria.culturalAnHui.API.WFF;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 语音导览播放器：播放网络音频，每秒把进度写到进度条和时间标签上
 */
public class wff_Player implements MediaPlayer.OnCompletionListener {
    public MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private TextView progressLabel;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                return;
            }
            int duration = mediaPlayer.getDuration();
            int position = mediaPlayer.getCurrentPosition();
            if (duration > 0 && !seekBar.isPressed()) {
                seekBar.setProgress((int) ((long) seekBar.getMax() * position / duration));
            }
            progressLabel.setText(formatTime(position));
            handler.postDelayed(this, 1000);
        }
    };

    public wff_Player(SeekBar seekBar, TextView progressLabel) {
        this.seekBar = seekBar;
        this.progressLabel = progressLabel;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * 阻塞直到音频准备好，需在子线程调用
     */
    public void playUrl(String url) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play() {
        mediaPlayer.start();
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    public void pause() {
        mediaPlayer.pause();
        handler.removeCallbacks(ticker);
    }

    public void stop() {
        handler.removeCallbacks(ticker);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(ticker);
        seekBar.setProgress(seekBar.getMax());
    }

    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
