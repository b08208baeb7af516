/*
 * Plays the audio file named in the launching intent, lets the user choose a start and end on a
 * range bar, and hands back either the untouched file or a newly trimmed copy of that range. A
 * Runnable on the main Handler polls the player every 100 ms, mirrors its position onto the seek
 * bar and the time label, and jumps back to the range start once playback passes the end. The trim
 * button starts TrimTask, which creates a TrimProcessRunner and calls cutAudio on a new thread.
 * The completion listener then scans the new file and posts sendResultAndFinish to the UI thread.
 * Every result goes to the caller as a what=1 Message on one of three static handlers. onCreate
 * must create the handler and the updater before initViews runs, because initViews schedules that
 * updater.
 */
package com.welnolin.musicvideomaker.CustomTrimr_movi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.content.ContextCompat;

import app.song.picker.DefaultSongFragment;
import app.song.picker.SongAdapter;
import app.song.picker.SongSelectFragment;
import app.media.process.OutputListener;
import app.music.editor.trim.RangeSeekBar;
import app.media.process.ScanCompletedListener;
import app.media.process.TrimProcessRunner;
import app.util.AppLog;

import com.welnolin.musicvideomaker.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

/**
 * The activity is itself the listener for clicks, the seek bar, the range bar and playback
 * completion, so all of these callbacks read and write the same fields below.
 */
public class MusicPlayer extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, RangeSeekBar.OnRangeSeekBarChangeListener<Integer>, MediaPlayer.OnCompletionListener {
    public RelativeLayout trimLayout, cancelLayout;
    public TextView songNameView;
    public MediaPlayer mediaPlayer;
    public Visualizer visualizer;
    public RangeSeekBar<Integer> rangeSeekBar;
    public SeekBar seekBar;
    public RelativeLayout seekLayout;
    public TextView currentTimeView, startTimeView, totalTimeView;
    /**
     * Whole seconds, rounded by parseDurationSeconds. Only parseProgressLine sets it, from a
     * "Duration:" match.
     */
    public int totalSeconds;
    /**
     * Stays null until TrimTask.doInBackground creates it. cutAudio skips the trim while it is
     * null.
     */
    public TrimProcessRunner audioTrimmer = null;
    public ImageView playPauseButton;
    public Handler handler;
    /**
     * Set by onCompletion. The next play tap reads it so that the tap restarts playback instead of
     * toggling it.
     */
    public boolean playbackCompleted;
    /**
     * Selected range in milliseconds, kept in step with the range bar by updateRange. maxProgress
     * is 0 from onCreate until initViews sets it to durationToTrim.
     */
    public int minProgress;
    public int maxProgress;
    /**
     * Chosen by the trim click before TrimTask starts. cutAudio, TrimCompleteListener and
     * sendResultAndFinish all read it afterwards.
     */
    public File outputFile;
    public Runnable progressUpdater;
    public String fileName;
    public String filePath;
    public Visualizerview visualizerView;
    public ProgressDialog progressDialog;
    public TrimTask trimTask;
    /**
     * Length in milliseconds from the "duration_to_trim" extra, or 0 if the extra is absent. It is
     * the maximum of both bars and the value the trim click compares against to detect a
     * whole-file range.
     */
    public int durationToTrim;

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
        // Every range bar move goes through updateRange, which seeks, relabels and stores the new
        // bounds.
        updateRange(minValue, maxValue);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String formatTimeWithMillis(long millis) {
        // Hours wrap at 24. For example, 3723456 ms gives "01:02:03.456". cutAudio uses this
        // format for the trimmer's start and length.
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d.%03d", new Object[]{(int) TimeUnit.MILLISECONDS.toHours(millis) % 24, (int) TimeUnit.MILLISECONDS.toMinutes(millis) % 60, (int) TimeUnit.MILLISECONDS.toSeconds(millis) % 60, millis % 1000});
    }

    /**
     * Reads the path and duration extras, wires views and listeners, adds the range bar in code
     * and starts playback. It runs from onCreate or from onRequestPermissionsResult, once
     * RECORD_AUDIO is held or not needed on this SDK level.
     */
    public final void initViews() {
        this.trimLayout = findViewById(R.id.trim);
        this.cancelLayout = findViewById(R.id.no);


        this.songNameView = findViewById(R.id.dialog_song_name);
        getIntent().getBooleanExtra("main", false);
        // "path_to_trim" must be present, because new File throws NullPointerException on a null
        // path.
        this.filePath = getIntent().getStringExtra("path_to_trim");
        this.durationToTrim = getIntent().getIntExtra("duration_to_trim", 0);
        File file = new File(this.filePath);
        this.songNameView.setText(file.getName());

        this.fileName = file.getName();

        this.seekBar = findViewById(R.id.seekBar1);
        this.visualizerView = findViewById(R.id.myvisualizerview);
        this.playPauseButton = findViewById(R.id.play_pause_button);
        this.seekLayout = findViewById(R.id.seeklayout_new);
        this.startTimeView = findViewById(R.id.textView1);
        this.totalTimeView = findViewById(R.id.textView2);
        this.currentTimeView = findViewById(R.id.textView3);
        this.playPauseButton.setOnClickListener(this);
        this.seekBar.setProgress(0);
        // The seek bar counts milliseconds, the same unit as MediaPlayer positions, so the updater
        // can set its progress directly.
        this.seekBar.setMax(this.durationToTrim);
        this.totalTimeView.setText(formatTime(this.durationToTrim));
        this.startTimeView.setText("00:00:00");

        // Depends on handler and progressUpdater, which onCreate creates before initViews can run.
        scheduleProgressUpdate();
        this.seekBar.setOnSeekBarChangeListener(this);
        // Bounds are 0 to durationToTrim in milliseconds, so range values can be passed straight
        // to seekTo.
        this.rangeSeekBar = new RangeSeekBar<>(0, this.durationToTrim, this);
        AppLog.builder("...........seekBar................").append(this.rangeSeekBar).toString();
        this.seekLayout.addView(this.rangeSeekBar);
        this.rangeSeekBar.setOnRangeSeekBarChangeListener(this);
        this.trimLayout.setOnClickListener(this);
        // Starting with the whole file selected means that a trim tap with no range change returns
        // the original file untouched.
        this.maxProgress = this.durationToTrim;
        AppLog.builder("...........prog_max................").append(this.maxProgress).toString();
        this.minProgress = 0;
        // The hardware volume keys change media volume while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Replaces the unprepared player from onCreate. MediaPlayer.create returns null when the
        // file cannot be prepared. In that case nothing below runs, and the updater does nothing
        // and stops reposting itself.
        this.mediaPlayer = MediaPlayer.create(this, Uri.parse(this.filePath));
        AppLog.builder("............mMediaPlayer.....mMediaPlayer::::::::)").append(this.mediaPlayer).toString();
        // If setupVisualizer throws, the completion listener and start() are skipped. The
        // exception is only logged, and the player stays silent until the play button is tapped.
        try {
            if (this.mediaPlayer != null) {
                setupVisualizer();
                this.mediaPlayer.setOnCompletionListener(this);
                this.mediaPlayer.start();
                this.playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pause_button));
            }
        } catch (Exception e) {
            AppLog.builder("...........prog_max....eeeee............").append(this.maxProgress).toString();
            e.printStackTrace();
        }

        // finish() does not end this method, so the pause on the next line still runs. onDestroy
        // releases the player afterwards.
        this.cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MusicPlayer.this.finish();
                if ((MusicPlayer.this.mediaPlayer != null) && (MusicPlayer.this.mediaPlayer.isPlaying())) {
                    MusicPlayer.this.mediaPlayer.pause();
                }
            }

        });


    }

    /**
     * Attaches a Visualizer to the player's audio session and streams each waveform capture into
     * visualizerView, which redraws it. The player must already exist, since its session id is
     * read here.
     */
    public final void setupVisualizer() {
        AppLog.builder(".........mMediaPlayer...........").append(this.mediaPlayer).toString();
        this.visualizer = new Visualizer(this.mediaPlayer.getAudioSessionId());
        AppLog.builder(".........mVisualizer...........").append(this.visualizer).toString();
        // Index 1 of the returned range is the largest capture size the device allows.
        this.visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        this.visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                MusicPlayer.this.visualizerView.setWaveform(bytes);
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        this.visualizer.setEnabled(true);
    }

    /**
     * Reads the trimmed file's real duration and sends what=1, obj=path, arg1=duration ms to
     * exactly one receiver. That is SongSelectFragment when trimRequested is set, else SongAdapter
     * when pendingPlay is set, else DefaultSongFragment. The flag used is cleared so the next
     * result does not reuse it.
     */
    @SneakyThrows
    @SuppressLint("WrongConstant")
    public void sendResultAndFinish() {
        String resultPath = this.outputFile.getAbsolutePath();


        Uri uri = Uri.parse(resultPath);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String durationStr;
        // The duration comes back as a decimal string in milliseconds. If it is missing, parseInt
        // throws NumberFormatException on the UI thread.
        mmr.setDataSource(this, uri);
        durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        int durationMillis = Integer.parseInt(durationStr);

        // Released as soon as the duration has been read, because the retriever is not needed
        // after that.
        mmr.release();

        if (SongSelectFragment.trimRequested) {
            SongSelectFragment.trimRequested = false;
            Message msg = new Message();

            msg.what = 1;
            msg.obj = resultPath;
            msg.arg1 = durationMillis;
            SongSelectFragment.resultHandler.sendMessage(msg);
            finish();

        } else if (SongAdapter.pendingPlay) {
            AppLog.builder("kkkkkkkk....online_song_tream....").append(SongAdapter.pendingPlay).toString();
            SongAdapter.pendingPlay = false;

            Message msg = new Message();
            msg.what = 1;
            msg.obj = resultPath;
            msg.arg1 = durationMillis;

            SongAdapter.handler.sendMessage(msg);

            // Of the three branches, only this one pauses before finishing. The player is released
            // in onDestroy in every case.
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            finish();
        } else {


            final Message msg = new Message();

            msg.what = 1;
            msg.obj = resultPath;
            msg.arg1 = durationMillis;

            DefaultSongFragment.resultHandler.sendMessage(msg);
            finish();

        }


    }

    /**
     * The first run happens 100 ms from now, and each run reposts itself. A caller must therefore
     * remove pending callbacks before calling this again, as onStartTrackingTouch does; otherwise
     * a second polling chain starts.
     */
    public void scheduleProgressUpdate() {
        this.handler.postDelayed(this.progressUpdater, 100);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The play button toggles playback. The trim button either returns the source file or starts a
     * trim into a new file.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_pause_button:
                if (mediaPlayer != null) {
                    // After onCompletion the player has finished, so start() replays it. The
                    // return skips the isPlaying toggle below.
                    if (playbackCompleted) {
                        mediaPlayer.start();

                        playbackCompleted = false;
                        return;
                    }
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        break;
                    } else {
                        mediaPlayer.start();
                        break;
                    }

                }
                break;
            case R.id.trim:

                // Nothing to cut when the range is still 0 to durationToTrim. The original path
                // and durationToTrim go out in the same message shape, with the same receiver
                // order, as sendResultAndFinish uses, so receivers treat both cases alike.
                if (this.maxProgress == this.durationToTrim && this.minProgress == 0) {
                    if (SongSelectFragment.trimRequested) {
                        SongSelectFragment.trimRequested = false;
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = filePath;
                        msg.arg1 = durationToTrim;
                        SongSelectFragment.resultHandler.sendMessage(msg);

                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }

                        AppLog.builder("kkkkkkkk....message.arg1....").append(msg.arg1).toString();
                        finish();
                    } else if (SongAdapter.pendingPlay) {
                        SongAdapter.pendingPlay = false;
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = filePath;
                        msg.arg1 = durationToTrim;

                        SongAdapter.handler.sendMessage(msg);
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }

                        AppLog.builder("kkkkkkkk....message.arg1....").append(msg.arg1).toString();
                        finish();
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = filePath;
                        msg.arg1 = durationToTrim;
                        DefaultSongFragment.resultHandler.sendMessage(msg);

                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }

                        AppLog.builder("kkkkkkkk....message.arg1....").append(msg.arg1).toString();
                        finish();
                    }

                    return;
                }

                // The output folder comes from the "changed_loc" key of the "location"
                // preferences. It defaults to a folder under external storage, and mkdirs creates
                // any missing parents.
                SharedPreferences preferences = getSharedPreferences("location", MODE_PRIVATE);

                String folderPath = preferences.getString("changed_loc", Environment.getExternalStorageDirectory() + "/MV Video Maker/Trim Audio/");


                File folder = new File(folderPath);
                if (!folder.exists())

                {
                    folder.mkdirs();
                }


                // The base name is the file name up to its first dot, so "my.song.mp3" gives "my".
                // The extension is the path's last four characters, for example ".mp3".
                String baseName = this.fileName.split("\\.")[0];
                String extension = this.filePath.substring(this.filePath.length() - 4, this.filePath.length());


                StringBuilder stringBuilder = AppLog.builder(folderPath);
                stringBuilder.append(File.separator);
                stringBuilder.append(baseName);
                stringBuilder.append(extension);


                this.outputFile = new File(stringBuilder.toString());
                // i and j always differ by one, so the loop ends only by starting a trim. If
                // song.mp3 and song-0.mp3 both exist, the first pass tries song-0.mp3, the second
                // tries song-1.mp3, and the third finds it free and trims into it.
                int i = 0;
                int j = i + 1;


                // Find a free output name by appending "-<n>" until no file exists
                while (i < j) {
                    if (this.outputFile.exists()) {


                        stringBuilder = AppLog.builder(folderPath);
                        stringBuilder.append(File.separator);
                        stringBuilder.append(baseName);
                        stringBuilder.append("-");
                        stringBuilder.append(String.valueOf(i));
                        stringBuilder.append(extension);

                        this.outputFile = new File(stringBuilder.toString());
                        AppLog.builder("...........audio........file1.....").append(this.outputFile).toString();


                        i = j;
                        j = i + 1;
                    } else {

                        // Playback pauses before the trim begins. The return leaves both the loop
                        // and onClick.
                        if (this.mediaPlayer != null) {
                            this.mediaPlayer.pause();
                        }
                        this.trimTask = new TrimTask();
                        // doInBackground ignores its arguments, so an empty array is passed.
                        this.trimTask.execute(new String[0]);
                        return;
                    }
                }

        }


    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        playbackCompleted = true;
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // The steps run in this order: layout, orientation, status bar colour, handler and
        // updater, an empty player, then initViews either now or after the permission result.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activi_musicplayer);

        /** Activity Orientation Portrait Mode*/

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //noinspection ResourceType
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A failure to colour the status bar is only logged, and setup continues.
        try {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created on the UI thread, so posted runnables such as the updater run on the main looper
        // and may touch views.
        this.handler = new Handler();
        // Each tick mirrors the position, sets the play or pause icon, and enforces the range. For
        // example, with min 5000 and max 20000: at position 12000 it returns early; at 20050 it
        // seeks to 5000, resets the seek bar and pauses. At exactly 20000 it pauses, then also
        // falls through to the reset.
        this.progressUpdater = new Runnable() {
            @Override
            public void run() {
                if (MusicPlayer.this.mediaPlayer != null) {
                    int mCurrentPosition = MusicPlayer.this.mediaPlayer.getCurrentPosition();
                    MusicPlayer.this.seekBar.setProgress(mCurrentPosition);
                    MusicPlayer.this.currentTimeView.setText(MusicPlayer.this.formatTime(mCurrentPosition));
                    // Reposted before the range checks, so the early return below still keeps
                    // polling. Only a null player ends the chain.
                    MusicPlayer.this.handler.postDelayed(this, 100);
                    if (MusicPlayer.this.mediaPlayer.isPlaying()) {
                        MusicPlayer.this.playPauseButton.setImageDrawable(ContextCompat.getDrawable(MusicPlayer.this, R.drawable.pause_button));
                    } else {
                        MusicPlayer.this.playPauseButton.setImageDrawable(ContextCompat.getDrawable(MusicPlayer.this, R.drawable.play_butoon));
                    }
                    if (MusicPlayer.this.maxProgress != 0 && MusicPlayer.this.maxProgress == MusicPlayer.this.mediaPlayer.getCurrentPosition()) {
                        MusicPlayer.this.mediaPlayer.pause();
                    }
                    if (MusicPlayer.this.maxProgress != MusicPlayer.this.mediaPlayer.getCurrentPosition()) {
                        if (MusicPlayer.this.maxProgress >= MusicPlayer.this.mediaPlayer.getCurrentPosition()) {
                            return;
                        }
                    }
                    MusicPlayer.this.mediaPlayer.seekTo(MusicPlayer.this.minProgress);
                    MusicPlayer.this.seekBar.setProgress(MusicPlayer.this.minProgress);
                    MusicPlayer.this.seekBar.setSecondaryProgress(MusicPlayer.this.minProgress);
                    MusicPlayer.this.mediaPlayer.pause();
                }
            }
        };
        // An unprepared player that initViews replaces. If the permission is denied it is never
        // used, and onDestroy releases it.
        this.mediaPlayer = new MediaPlayer();
        this.maxProgress = 0;
        // Touches outside the window do not close this activity.
        setFinishOnTouchOutside(false);

        /** Activity Permission Request Using Dialog*/
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            initViews();
        } else {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 11);

            } else {
                initViews();
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Stops the updater and frees the visualizer and player once the screen is gone. A trim
        // still running then finds no player to pause.
        this.handler.removeCallbacks(this.progressUpdater);
        if (this.visualizer != null) {
            this.visualizer.release();
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11:
                // Request code 11 matches onCreate. If the user denies, initViews never runs: no
                // listeners are set and no audio plays.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                } else {
                    break;
                }
        }
    }

    @Override
    public void onResume() {
        // Stores the boolean under pref_previously_started in the default preferences the first
        // time this screen resumes. commit() writes it before continuing.
        SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        if (!prfs.getBoolean(getString(R.string.pref_previously_started), false)) {
            SharedPreferences.Editor edit = prfs.edit();
            edit.putBoolean(getString(R.string.pref_previously_started), Boolean.TRUE);
            edit.commit();
        }
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Polling stops while the thumb is dragged, so the updater does not pull it back mid-drag.
        // onProgressChanged does nothing, so a drag never seeks the player, and the next poll
        // after release moves the thumb back to the playback position.
        this.handler.removeCallbacks(this.progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        scheduleProgressUpdate();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String formatTime(long millis) {
        // Same wrap-around as formatTimeWithMillis but without milliseconds. For example, 3723456
        // ms gives "01:02:03". Used for the time labels.
        return String.format(Locale.ENGLISH,
                "%02d" + ":" + "%02d" + ":" + "%02d",
                new Object[]{(int) TimeUnit.MILLISECONDS.toHours(millis) % 24, (int) TimeUnit.MILLISECONDS.toMinutes(millis) % 60, (int) TimeUnit.MILLISECONDS.toSeconds(millis) % 60});
    }

    public void parseProgressLine(String line) {
        // For a line such as "Duration: 00:03:25.67", totalSeconds becomes 205 + 1 = 206, because
        // the hundredths (67) exceed 50.
        Matcher matcher = Pattern.compile("Duration: (..):(..):(..)\\.(..)").matcher(line);
        if (matcher.find()) {
            this.totalSeconds = parseDurationSeconds(matcher);
            AppLog.builder("............totSeconds.........").append(this.totalSeconds).toString();
        }
        matcher = Pattern.compile("time=(..):(..):(..)\\.(..)").matcher(line);
        if (matcher.find()) {
            parseDurationSeconds(matcher);
        }
        if (this.totalSeconds != 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    double unusedSeconds = MusicPlayer.this.maxProgress - MusicPlayer.this.minProgress;
                }
            });
        }
    }

    /**
     * Runs the trimmer on its own thread. Looper.prepare gives that thread a message queue so
     * Handlers made on it during trimming can deliver, and loop() serves what they queued, then
     * ends, as the looper quits once the trim has returned.
     */
    public void cutAudio(final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                TrimCompleteListener trimCompleteListener = new TrimCompleteListener();
                try {
                    if (MusicPlayer.this.audioTrimmer != null) {
                        // Arguments are the source, the output, the start, and the length (max
                        // minus min), not the end. For example, the range 5000 to 20000 passes
                        // "00:00:05.000" and "00:00:15.000".
                        MusicPlayer.this.audioTrimmer.trim(file, MusicPlayer.this.outputFile, MusicPlayer.this.formatTimeWithMillis(MusicPlayer.this.minProgress), MusicPlayer.this.formatTimeWithMillis(MusicPlayer.this.maxProgress - MusicPlayer.this.minProgress), trimCompleteListener);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }).start();
    }

    /**
     * Groups 1 to 3 are hours, minutes and seconds, and group 4 is hundredths, rounded up only
     * above 50. For example, "01:02:03.51" gives 3723 + 1 = 3724, and ".50" stays at 3723. Any
     * non-digit group makes parseInt throw.
     */
    public final int parseDurationSeconds(Matcher matchedTimeInfo) {
        int timeInSeconds = (int) (TimeUnit.HOURS.toSeconds(Integer.parseInt(matchedTimeInfo.group(1))) + (TimeUnit.MINUTES.toSeconds(Integer.parseInt(matchedTimeInfo.group(2))) + Integer.parseInt(matchedTimeInfo.group(3))));
        if (Integer.parseInt(matchedTimeInfo.group(4)) > 50) {
            return timeInSeconds + 1;
        }
        return timeInSeconds;
    }

    public void updateRange(Integer minValue, Integer maxValue) {
        AppLog.builder("............prog_min.....1..").append(this.minProgress).toString();
        // A moved start seeks to the new start. A moved end seeks to one second before the new
        // end, so the user hears the end point. If both moved, the end seek wins, because it runs
        // second.
        if (this.minProgress != minValue.intValue()) {
            AppLog.builder("........num.intValue()..........").append(minValue.intValue()).toString();
            try {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.seekTo(minValue.intValue());
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        if (this.maxProgress != maxValue.intValue()) {
            AppLog.builder("............prog_max.....1,l.k,.pmx.").append(this.maxProgress).toString();
            try {
                if (this.mediaPlayer != null) {
                    // For example, an end of 30000 seeks to 29000. The updater then plays one
                    // second, passes 30000, jumps back to the start and pauses.
                    this.mediaPlayer.seekTo(maxValue.intValue() - 1000);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        this.totalTimeView.setText(formatTime(maxValue.intValue()));
        this.startTimeView.setText(formatTime(minValue.intValue()));
        this.minProgress = minValue.intValue();
        this.maxProgress = maxValue.intValue();
        // The seek bar is reset to the new start on every change, whether the start or the end
        // moved.
        this.seekBar.setSecondaryProgress(minValue.intValue());
        this.seekBar.setProgress(minValue.intValue());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * A result of 0 means success. Any other result is a failed trim: the user is told, and the
     * screen stays open to try again.
     */
    public class TrimCompleteListener implements OutputListener {
        public final MusicPlayer musicPlayer = MusicPlayer.this;
        private TrimCompleteListener() {
        }

        public void onComplete(int result) {
            if (result == 0) {
                MediaScannerConnection.scanFile(MusicPlayer.this, new String[]{MusicPlayer.this.outputFile.getAbsolutePath()}, new String[]{"audio/*"}, new ScanCompletedListener());
                MusicPlayer.this.setResult(100);
                if (MusicPlayer.this != null) {
                    // Sending the result touches handlers and calls finish, so it is posted to the
                    // UI thread.
                    MusicPlayer.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MusicPlayer.this.sendResultAndFinish();
                        }
                    });
                }
            } else {
                // The toast must be shown from the UI thread, so it is posted there as well.
                MusicPlayer.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MusicPlayer.this, "Trim failed, please try again.", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Creates the trimmer off the UI thread. cutAudio starts yet another thread and returns at
     * once, so onPostExecute runs before the trim ends, and TrimCompleteListener is the only
     * completion signal.
     */
    public class TrimTask extends AsyncTask<String, Integer, String> {
        private TrimTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MusicPlayer.this.progressDialog = new ProgressDialog(MusicPlayer.this);

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(MusicPlayer.this.getResources().getString(R.string.destiny));
            stringBuilder.append(":");
            stringBuilder.append(MusicPlayer.this.outputFile);

        }

        @Override
        public String doInBackground(String... strings) {
            try {
                MusicPlayer.this.audioTrimmer = new TrimProcessRunner(MusicPlayer.this);
                MusicPlayer.this.cutAudio(new File(MusicPlayer.this.filePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);


        }
    }
}
