/*
 * A dialog that plays a recording's local file with a MediaPlayer and shows its position on a seek
 * bar. Playback starts when the view is created, and the single button starts, pauses or resumes
 * depending on whether a player exists and is playing. A Runnable repeats every 100 ms to copy the
 * position to the seek bar and the time text until playback pauses or stops. Stopping, whether on
 * completion or in onStop, releases the player and resets the display.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melsafen.skxcpt.R;

import java.io.File;
import java.io.IOException;

/**
 * 语音播放对话框: 打开即播放 RecordingItem 的本地文件，可暂停/继续，进度条显示并可拖动进度
 */
public class PlaybackFragment extends DialogFragment {

    private static final String ARG_ITEM = "recording_item";

    private RecordingItem item;
    private MediaPlayer mMediaPlayer;
    /**
     * Bound to the looper of the thread that creates the fragment, so the progress updates run on
     * that thread.
     */
    private Handler mHandler = new Handler();

    private SeekBar mSeekBar;
    private TextView mCurrentText;
    private TextView mLengthText;
    private Button mPlayButton;

    public static PlaybackFragment newInstance(RecordingItem item) {
        PlaybackFragment fragment = new PlaybackFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ITEM, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the item from the arguments lets it survive when the system recreates the
        // fragment.
        item = (RecordingItem) getArguments().getSerializable(ARG_ITEM);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback, container, false);
        TextView nameText = (TextView) view.findViewById(R.id.playback_name);
        mSeekBar = (SeekBar) view.findViewById(R.id.playback_seekbar);
        mCurrentText = (TextView) view.findViewById(R.id.playback_current);
        mLengthText = (TextView) view.findViewById(R.id.playback_length);
        mPlayButton = (Button) view.findViewById(R.id.playback_play);

        nameText.setText(new File(item.getFilePath()).getName());
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null player means playback never started, has stopped, or failed to prepare,
                // so a tap starts again from the beginning.
                if (mMediaPlayer == null) {
                    startPlaying();
                } else if (mMediaPlayer.isPlaying()) {
                    pausePlaying();
                } else {
                    resumePlaying();
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check skips changes made by mUpdateProgress, so the player is not
                // sought back to its own position on every tick.
                if (fromUser && mMediaPlayer != null) {
                    mMediaPlayer.seekTo(progress);
                    mCurrentText.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        startPlaying();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the player when the dialog leaves view, so audio does not keep playing off
        // screen.
        stopPlaying();
    }

    private void startPlaying() {
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(item.getFilePath());
            mMediaPlayer.prepare();
        } catch (IOException e) {
            // A file that cannot be prepared leaves the player null, so the next tap on the button
            // tries to start again.
            mMediaPlayer.release();
            mMediaPlayer = null;
            Toast.makeText(getActivity(), "无法播放该语音", Toast.LENGTH_SHORT).show();
            return;
        }
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the player is released and the display goes back to 00:00, so the
                // next tap replays from the start.
                stopPlaying();
            }
        });
        // Seek bar units are milliseconds, so a progress value can be passed straight to seekTo.
        mSeekBar.setMax(mMediaPlayer.getDuration());
        mLengthText.setText(formatTime(mMediaPlayer.getDuration()));
        mMediaPlayer.start();
        mPlayButton.setText("暂停");
        mHandler.post(mUpdateProgress);
    }

    private void pausePlaying() {
        mMediaPlayer.pause();
        mHandler.removeCallbacks(mUpdateProgress);
        mPlayButton.setText("播放");
    }

    private void resumePlaying() {
        mMediaPlayer.start();
        mPlayButton.setText("暂停");
        mHandler.post(mUpdateProgress);
    }

    private void stopPlaying() {
        // The pending tick is removed before the player is nulled; the runnable also checks for
        // null.
        mHandler.removeCallbacks(mUpdateProgress);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mSeekBar.setProgress(0);
        mCurrentText.setText(formatTime(0));
        mPlayButton.setText("播放");
    }

    private Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null) {
                int position = mMediaPlayer.getCurrentPosition();
                mSeekBar.setProgress(position);
                mCurrentText.setText(formatTime(position));
                // Reposts itself every 100 ms while a player exists; pausing and stopping remove
                // the pending post.
                mHandler.postDelayed(this, 100);
            }
        }
    };

    private static String formatTime(long millis) {
        // Minutes are not capped at 59: 125000 ms gives 02:05 and 3725000 ms gives 62:05.
        return String.format("%02d:%02d", millis / 60000, millis / 1000 % 60);
    }
}
