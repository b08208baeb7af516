/*
 * Lists the device's MP3 music from MediaStore, lets the user trim the first song between two
 * markers on a waveform, then saves the trimmed audio and hands it on. LoadSongsTask queries
 * MediaStore in the background, fills the RecyclerView and stores the first song in selectedSong
 * and the static recordPath; loadSelectedSong then decodes that file into a SoundFile on one
 * thread while another prepares a MediaPlayer. Marker, playback and scroll positions are all
 * waveform pixels, and updateDisplay turns them into the waveform scroll and marker placement,
 * while CursorUpdater copies them into the two time fields every 100 ms. Background threads hand
 * their results to the UI by posting Runnables on uiHandler. The Next button opens a confirmation
 * dialog whose yes runs saveTrimmedSong, and SaveAudioThread ends in onSaveComplete, which
 * registers the file, publishes it through MyApplication and finishes the activity.
 */
package app.song.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.ArrangePhotosActiy_movi;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.AudioReqUtils_movei.Marker_View;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.AudioReqUtils_movei.Waveform;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import app.core.media.lib.editor.audio.SettingsUtils;
import app.core.media.lib.editor.audio.SongMetadata;
import app.core.media.lib.editor.audio.wave.SoundFile;
import app.model.MediaInfo;
import app.ffmpeg.install.FfmpegPaths;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the MP3 songs on the device and lets the user trim the selected one.
 */
public class SongSelectFragment extends Fragment implements Marker_View.MarkerListener, Waveform.WaveformListener {
    // Members related to showing the list of songs and the song selected to trim
    public ArrayList<MediaInfo> songList;
    /**
     * Set to the first loaded song by LoadSongsTask; the save paths overwrite its label and
     * duration with the trimmed file before publishing it.
     */
    public MediaInfo selectedSong;
    public SongAdapter songAdapter;
    public RecyclerView songRecyclerView;
    // Members related to trimming selected song
    public Handler uiHandler;
    /**
     * Time of the last progress bar update, so the decode listener updates the dialog at most
     * about every 100 ms.
     */
    public long lastUpdateTime;
    /**
     * Returned by the decode progress listener as its continue flag; cancelling the loading dialog
     * clears it, and LoadSoundFileThread then finishes the activity instead of showing the
     * waveform.
     */
    public boolean keepLoading;
    public ProgressDialog progressDialog;
    public Marker_View startMarker;
    public Marker_View endMarker;
    public TextView startTimeField;
    public TextView endTimeField;
    public File sourceFile;
    public String songTitle;
    public String songArtist;
    public String fileExtension;
    /**
     * Path of the song to trim, shared statically; the initial value "record" is what
     * onPostExecute checks for to decide that no song was chosen.
     */
    public static String recordPath = "record";
    /**
     * Whether the start marker is currently drawn; updateDisplay flips this along with the
     * marker's alpha so it only changes alpha on a transition.
     */
    public boolean startMarkerVisible;
    public boolean endVisible;
    /**
     * Horizontal insets and vertical paddings for the markers, in device pixels scaled by density
     * in onCreateView.
     */
    public int startInset;
    public int endInset;
    public int markerTopPadding;
    public int markerOffset;

    public float density;
    public ImageButton playButton;
    /**
     * Selection end in waveform pixels, kept within 0..maxPos by the loaders and zoom listeners.
     */
    public int endPos;
    public int startPos;
    public boolean isDragging;
    public float touchStart;
    /**
     * Width of the visible waveform in pixels; half of it is subtracted wherever a position is
     * centred on screen.
     */
    public int visibleWidth;
    /**
     * Current left edge of the visible waveform, in pixels; updateDisplay moves it a step at a
     * time toward targetOffset.
     */
    public int scrollOffset;
    public int targetOffset;
    /**
     * Fling speed; each updateDisplay call scrolls by a thirtieth of it and brings it 80 closer to
     * zero.
     */
    public int scrollVelocity;
    public int touchInitialOffset;
    public int touchInitialStartPos;
    public int touchInitialEndPos;
    public long waveformTouchStartMsec;
    public boolean keyDown;

    public MediaPlayer player;
    public boolean playing;
    /**
     * Playback window in file milliseconds; updateDisplay stops playback once the player reaches
     * playEndMs.
     */
    public int playStartMs;
    public int playEndMs;
    /**
     * File time of the player's position zero: playStartMs when the player holds only a byte range
     * of the file, 0 when it holds the whole file.
     */
    public int playOffset;
    public SoundFile soundFile;
    /**
     * Seek test result read from preferences; only when true does playFrom hand the player a byte
     * range.
     */
    public boolean seekable;

    public boolean autoScroll;
    public Runnable cursorUpdater;

    /**
     * Largest waveform pixel; every scroll and marker clamp is measured against it.
     */
    public int maxPos;
    /**
     * Last positions written to the time fields; -1 makes CursorUpdater rewrite both on its next
     * run.
     */
    public int lastDisplayedStartPos;
    public int lastDisplayedEndPos;
    /**
     * Temporary file and its MediaStore URI, removed in onDestroy when tempFilePath is set.
     */
    public String tempFilePath;
    public Uri tempUri;
    public Context context;
    public ImageButton fastButton;
    public ImageButton rewindButton;
    public Waveform waveform;
    public ImageButton zoomInButton;
    public ImageButton zoomOutButton;

    static {
        new Handler();
        songSaved = false;
        trimRequested = false;
        // Placeholder handler; onCreateView replaces it with the one that acts on finished trims.
        resultHandler = new Handler();
    }

    /**
     * Builds the click listeners and the time field watcher; rewindListener, fastListener,
     * playListener and timeWatcher are kept in fields for onCreateView to attach.
     */
    public SongSelectFragment() {
        new MarkEndClickListener();
        new PlayheadClickListener();
        rewindListener = new RewindClickListener();
        fastListener = new FastForwardClickListener();
        new ArrayList();
        playListener = new PlayClickListener();
        new SaveClickListener();
        new ZoomInClickListener();
        new ZoomOutClickListener();
        timeWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // The watcher reacts only while a field has focus, and CursorUpdater writes a
                // field only while it lacks focus, so the updater's own setText does not feed back
                // into the positions.
                if (SongSelectFragment.this.startTimeField.hasFocus()) {
                    try {
                        // Typed text is seconds, converted to pixels; text that is not a number
                        // throws and leaves startPos as it was.
                        SongSelectFragment.this.startPos = SongSelectFragment.this.waveform.secondsToPixels(Double.parseDouble(SongSelectFragment.this.startTimeField.getText().toString()));
                        SongSelectFragment.this.updateDisplay();
                    } catch (NumberFormatException ignored) {
                    }
                }
                if (SongSelectFragment.this.endTimeField.hasFocus()) {
                    try {
                        SongSelectFragment.this.endPos = SongSelectFragment.this.waveform.secondsToPixels(Double.parseDouble(SongSelectFragment.this.endTimeField.getText().toString()));
                        SongSelectFragment.this.updateDisplay();
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        };
        cursorUpdater = new CursorUpdater();
    }

    /**
     * Centres the view on the focused marker, e.g. startPos 500 with visibleWidth 400 targets
     * offset 300, then queues one more updateDisplay on uiHandler 100 ms later.
     */
    public void onMarkerFocus(Marker_View view) {
        autoScroll = false;
        if (view == startMarker) {
            setOffset(startPos - visibleWidth / 2);
        } else {
            setOffset(endPos - visibleWidth / 2);
        }
        uiHandler.postDelayed(new Runnable() {
            public void run() {
                SongSelectFragment.this.updateDisplay();
            }
        }, 100L);
    }

    /**
     * Toggles playback: a call while playing only stops. Otherwise it needs a prepared player and
     * a pixel other than -1, and plays from that pixel to a bound that depends on where the pixel
     * lies relative to the selection.
     */
    public void playFrom(int pixel) {
        synchronized (this) {
            if (playing) {
                stopPlayback();
                return;
            }
            if (player != null && pixel != -1) {
                try {
                    playStartMs = waveform.pixelsToMillisecs(pixel);
                    // Before the selection the play runs up to startPos, after it up to maxPos,
                    // and inside it up to endPos; for startPos 100, endPos 400, pixel 50 plays 50
                    // to 100.
                    if (pixel < startPos) {
                        playEndMs = waveform.pixelsToMillisecs(startPos);
                    } else if (pixel > endPos) {
                        playEndMs = waveform.pixelsToMillisecs(maxPos);
                    } else {
                        playEndMs = waveform.pixelsToMillisecs(endPos);
                    }
                    playOffset = 0;
                    int startFrame = waveform.secondsToFrames(0.001 * (double) playStartMs);
                    int endFrame = waveform.secondsToFrames(0.001 * (double) playEndMs);
                    int startByteOffset = soundFile.getSeekableFrameOffset(startFrame);
                    int endByteOffset = soundFile.getSeekableFrameOffset(endFrame);
                    // A byte range makes the player's position zero equal playStartMs, hence
                    // playOffset; without seek support the player keeps the whole file it was
                    // prepared with in loadSelectedSong.
                    if (seekable && startByteOffset >= 0 && endByteOffset >= 0) {
                        try {
                            player.reset();
                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            FileInputStream is = new FileInputStream(sourceFile.getAbsolutePath());
                            FileDescriptor fd = is.getFD();
                            player.setDataSource(fd, startByteOffset, endByteOffset - startByteOffset);
                            // The player holds its own copy of the descriptor.
                            is.close();
                            player.prepare();
                            playOffset = playStartMs;
                        } catch (Exception e) {
                            // Fall back to playing the whole file
                            System.out.println("Exception trying to play file subset");
                            player.reset();
                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            player.setDataSource(sourceFile.getAbsolutePath());
                            player.prepare();
                            playOffset = 0;
                        }
                    }
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public synchronized void onCompletion(MediaPlayer mediaPlayer) {
                            SongSelectFragment.this.stopPlayback();
                        }
                    });
                    playing = true;
                    // With the whole file loaded, playback must first seek to playStartMs; a
                    // byte-range player already starts there.
                    if (playOffset == 0) {
                        player.seekTo(playStartMs);
                    }
                    player.start();
                    updateDisplay();
                    updatePlayButton();
                } catch (Exception e) {
                    // Any failure while setting up playback shows play_error through
                    // showResultDialog, which also sets RESULT_CANCELED.
                    showResultDialog(e, R.string.play_error);
                }
            }
        }
    }

    /**
     * Sets where the view should scroll, clamped so the centre stays within 0..maxPos; it is
     * ignored while the user drags. With maxPos 1000 and visibleWidth 400, an offset of 900
     * becomes 800, and negatives become 0.
     */
    public final void setOffset(int offset) {
        if (!isDragging) {
            targetOffset = offset;
            if (targetOffset + visibleWidth / 2 > maxPos) {
                targetOffset = maxPos - visibleWidth / 2;
            }
            if (targetOffset < 0) {
                targetOffset = 0;
            }
        }
    }

    /**
     * Clamps a pixel position to 0..maxPos, e.g. -5 gives 0 and maxPos + 3 gives maxPos.
     */
    public final int trapPosition(int value) {
        if (value < 0) {
            value = 0;
        } else if (value > maxPos) {
            value = maxPos;
        }
        return value;
    }

    /**
     * Runs one animation step: follows the playhead, advances a fling or eases toward
     * targetOffset, then pushes positions to the waveform and places both markers.
     */
    public synchronized void updateDisplay() {
        int offsetDelta;
        if (playing) {
            // Player position plus playOffset gives file time; the view is centred on the
            // playhead, and reaching playEndMs stops playback.
            int now = player.getCurrentPosition() + playOffset;
            int playbackPos = waveform.millisecsToPixels(now);
            waveform.setPlayback(playbackPos);
            setOffset(playbackPos - visibleWidth / 2);
            if (now >= playEndMs) {
                stopPlayback();
            }
        }
        if (!isDragging) {
            // Fling decay example: velocity 300 moves 10 and leaves 220, then 7 leaving 140, then
            // 4 leaving 60, then 2 and stops.
            if (scrollVelocity != 0) {
                offsetDelta = scrollVelocity / 30;
                if (scrollVelocity > 80) {
                    scrollVelocity -= 80;
                } else if (scrollVelocity < -80) {
                    scrollVelocity += 80;
                } else {
                    scrollVelocity = 0;
                }
                scrollOffset += offsetDelta;
                // Hitting either end of the waveform ends the fling at once.
                if (scrollOffset + visibleWidth / 2 > maxPos) {
                    scrollOffset = maxPos - visibleWidth / 2;
                    scrollVelocity = 0;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    scrollVelocity = 0;
                }
                targetOffset = scrollOffset;
            } else {
                // Easing moves a tenth of the remaining distance per call: 50 moves 5, -50 moves
                // -5, while a distance of 5 or -5 moves a single pixel because 5 / 10 is 0.
                offsetDelta = targetOffset - scrollOffset;
                // Small distances move one pixel at a time
                if (offsetDelta <= 10) {
                    if (offsetDelta > 0) {
                        scrollOffset += 1;
                    } else if (offsetDelta >= -10 && offsetDelta < 0) {
                        scrollOffset -= 1;
                    }
                }
                scrollOffset += offsetDelta / 10;
            }
        }
        waveform.setParameters(startPos, endPos, scrollOffset);
        waveform.invalidate();
        startMarker.setContentDescription(getResources().getText(R.string.start_marker) + " " + formatTime(startPos));
        endMarker.setContentDescription(getResources().getText(R.string.end_marker) + " " + formatTime(endPos));
        // Start marker x sits startInset left of the start pixel; if the whole marker is scrolled
        // off the left edge it is hidden and pinned at x 0.
        int startX = startPos - scrollOffset - startInset;
        if (startMarker.getWidth() + startX < 0) {
            if (startMarkerVisible) {
                startMarker.setAlpha(0);
                startMarkerVisible = false;
            }
            startX = 0;
        } else if (!startMarkerVisible) {
            // Making a marker visible again is posted to uiHandler, whereas hiding happens
            // immediately.
            uiHandler.postDelayed(new Runnable() {
                public void run() {
                    startMarkerVisible = true;
                    startMarker.setAlpha(255);
                }
            }, 0);
        }
        // End marker x puts its right side endInset past the end pixel, so the marker sits just
        // beyond the selection end.
        int endX = endPos - scrollOffset - endMarker.getWidth() + endInset;
        if (endMarker.getWidth() + endX >= 0) {
            if (!endVisible) {
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        endVisible = true;
                        endMarker.setAlpha(255);
                    }
                }, 0);
            }
        } else {
            if (endVisible) {
                endMarker.setAlpha(0);
                endVisible = false;
            }
            endX = 0;
        }
        // The start marker hangs from the top of the waveform and the end marker sits at its
        // bottom.
        startMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, startX, markerTopPadding));
        // End marker y is measured up from the waveform's measured height, so it depends on the
        // waveform having been laid out.
        endMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, endX, waveform.getMeasuredHeight() - endMarker.getHeight() - markerOffset));
    }

    /**
     * Enables each zoom button according to whether the waveform can zoom further that way.
     */
    public void updateZoomButtons() {
        zoomInButton.setEnabled(waveform.canZoomIn());
        zoomOutButton.setEnabled(waveform.canZoomOut());
    }

    public final void updatePlayButton() {
        if (playing) {
            playButton.setImageResource(R.drawable.ic_stop_black_24dp);
            playButton.setContentDescription(getResources().getText(R.string.stop));
            return;
        }
        playButton.setImageResource(R.drawable.play);
        playButton.setContentDescription(getResources().getText(R.string.play));
    }

    /**
     * Runs on the AsyncTask's background thread. It queries MediaStore for rows flagged as music,
     * title descending, and keeps only paths ending in ".mp3" exactly as written, so ".MP3" files
     * are skipped.
     */
    public ArrayList<MediaInfo> loadSongs() {
        ArrayList<MediaInfo> dataList = new ArrayList();
        Cursor cur = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "_data", "_display_name", "duration"}, "is_music != 0", null, "title DESC");
        // A provider that cannot answer gives no cursor, and no songs.
        if (cur == null) {
            return dataList;
        }
        int idColumn = cur.getColumnIndex("_id");
        int titleColumn = cur.getColumnIndex("title");
        int nameColumn = cur.getColumnIndex("_display_name");
        int filenameColumn = cur.getColumnIndex("_data");
        int durationColumn = cur.getColumnIndex("duration");
        while (cur.moveToNext()) {
            String filename = cur.getString(filenameColumn);
            // Rows without a file path are skipped before the extension test.
            if (TextUtils.isEmpty(filename)) {
                continue;
            }
            if (filename.endsWith(".mp3")) {
                MediaInfo song = new MediaInfo();
                cur.getLong(idColumn);
                cur.getString(titleColumn);
                // label holds the file path that later becomes recordPath, duration is
                // MediaStore's value in milliseconds, and extra is the display name shown in the
                // list.
                song.label = filename;
                song.duration = cur.getLong(durationColumn);
                song.extra = cur.getString(nameColumn);
                dataList.add(song);
            }
        }
        cur.close();
        return dataList;
    }

    /**
     * Pauses rather than stops, so the player stays prepared for the next playFrom, then removes
     * the playhead and resets the play button.
     */
    public synchronized void stopPlayback() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        waveform.setPlayback(-1);
        playing = false;
        updatePlayButton();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Clears player, sound and temp file state before the framework restores anything, so
        // onCreateView starts from no decoded song.
        tempFilePath = null;
        tempUri = null;
        player = null;
        playing = false;
        soundFile = null;
        autoScroll = false;
        uiHandler = new Handler();
        super.onCreate(bundle);
    }

    /**
     * Inflates the layout, wires the buttons, markers and waveform, then starts the song query and
     * the 100 ms time field loop.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activ_songselection, container, false);
        context = getActivity();
        view.findViewById(R.id.back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the confirmation dialog and publishes the current selectedSong before any
                // trim happens.
                showPlayDialog();
                MyApplication.instance.setSelectedMusic(selectedSong);
            }
        });
        songRecyclerView = view.findViewById(R.id.MusicRcView);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        // Dimensions come in dp and scale by density; at density 2.0 this gives insets of 92 and
        // 96 and paddings of 20.
        startInset = (int) (46.0f * density);
        endInset = (int) (48.0f * density);
        markerTopPadding = (int) (10.0f * density);
        markerOffset = (int) (10.0f * density);
        startTimeField = view.findViewById(R.id.start_time);
        startTimeField.addTextChangedListener(timeWatcher);
        endTimeField = view.findViewById(R.id.end_time);
        endTimeField.addTextChangedListener(timeWatcher);
        playButton = view.findViewById(R.id.play);
        playButton.setOnClickListener(playListener);
        rewindButton = view.findViewById(R.id.rewind_btn);
        rewindButton.setOnClickListener(rewindListener);
        fastButton = view.findViewById(R.id.fast_btn);
        fastButton.setOnClickListener(fastListener);
        updatePlayButton();
        waveform = view.findViewById(R.id.Waveform);
        waveform.setListener(this);
        maxPos = 0;
        lastDisplayedStartPos = -1;
        lastDisplayedEndPos = -1;
        // When the view is rebuilt while a decoded SoundFile is still held, the waveform is
        // restored from it instead of waiting for a new decode.
        if (soundFile != null) {
            waveform.setSoundFile(soundFile);
            waveform.recomputeHeights(density);
            maxPos = waveform.maxPos();
        }
        startMarker = view.findViewById(R.id.startSongmarker);
        startMarker.setListener(this);
        // Both markers start visible, matching the visibility flags that updateDisplay compares
        // against.
        startMarker.setAlpha(255);
        startMarker.setFocusable(true);
        startMarker.setFocusableInTouchMode(true);
        startMarkerVisible = true;
        endMarker = view.findViewById(R.id.EndSongMarker);
        endMarker.setListener(this);
        endMarker.setAlpha(255);
        endMarker.setFocusable(true);
        endMarker.setFocusableInTouchMode(true);
        endVisible = true;
        updateDisplay();
        // The song query runs off the main thread and ends by loading the first song for trimming.
        new LoadSongsTask().execute();
        // Starts CursorUpdater, which keeps reposting itself every 100 ms until onDestroy removes
        // it.
        uiHandler.postDelayed(cursorUpdater, 100L);
        new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 1) {
                    message.what = 0;
                    new StringBuilder("kkk,.....song_in..song_in.......000000").append(songSaved).toString();
                    getActivity().setResult(Activity.RESULT_OK, new Intent().setData(getActivity().getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(recordPath), insertValues)));
                    getActivity().finish();
                }
                return false;
            }
        });
        // Handles messages with what 1 that carry a file path in obj and a duration in arg1, and
        // sends them to the video editor or back as the activity result.
        resultHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 1) {
                    message.what = 0;
                    // Once photos are arranged the song goes straight to the video editor with its
                    // new path and duration.
                    if (ArrangePhotosActiy_movi.arranged) {
                        String path = (String) message.obj;
                        int duration = message.arg1;
                        new StringBuilder("kkkkkkkk........path.....path......").append(path).toString();
                        new StringBuilder("kkkkkkkk........duration......duration.....").append(duration).toString();
                        Intent intent = new Intent(getActivity(), VideoEditorAity_movei.class);
                        MediaInfo musicData = selectedSong;
                        musicData.label = path;
                        // arg1 is already in milliseconds, as the branch below stores it.
                        musicData.duration = duration;
                        MyApplication.instance.setSelectedMusic(musicData);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        // Otherwise the file is registered in MediaStore as music and its URI
                        // becomes the activity result; the values also stay in the static
                        // insertValues.
                        String path = (String) message.obj;
                        int duration = message.arg1;
                        String name = new File(path).getName();
                        new StringBuilder("kkkkkkkk....else....path.....path......").append(path).toString();
                        insertValues = new ContentValues();
                        insertValues.put("_data", path);
                        insertValues.put("title", name);
                        insertValues.put("mime_type", "audio/mpeg");
                        insertValues.put("duration", duration);
                        insertValues.put("is_music", true);
                        getActivity().setResult(Activity.RESULT_OK, new Intent().setData(getActivity().getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(path), insertValues)));
                        MediaInfo musicData = selectedSong;
                        musicData.label = path;
                        musicData.duration = duration;
                        MyApplication.instance.setSelectedMusic(musicData);
                        getActivity().finish();
                    }
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops only a playing player but releases any non-null one, and clears the field so later
        // calls see no player.
        if (this.player != null && this.player.isPlaying()) {
            this.player.stop();
        }
        if (this.player != null) {
            this.player.release();
        }
        this.player = null;
        // The time fields' updater reposts itself for as long as it stays queued.
        uiHandler.removeCallbacks(cursorUpdater);
        // Removes the temporary file and its MediaStore row; a failed delete is reported through
        // showResultDialog.
        if (this.tempFilePath != null) {
            try {
                File tempFile = new File(this.tempFilePath);
                if (!tempFile.delete()) {
                    showResultDialog(new Exception(), R.string.delete_tmp_error);
                }
                this.getActivity().getContentResolver().delete(this.tempUri, null, null);
            } catch (Exception e) {
                showResultDialog(e, R.string.delete_tmp_error);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        new StringBuilder().append(SongSelectFragment.class.getName()).append(" : onStart() ");
    }

    /**
     * Prepares the song at recordPath for trimming: sets the title, shows a cancellable progress
     * dialog and starts two threads, one preparing the MediaPlayer and one decoding the SoundFile.
     */
    public void loadSelectedSong() {
        sourceFile = new File(recordPath);
        // The extension runs from the last dot, e.g. "/music/a.mp3" gives ".mp3"; recordPath must
        // contain a dot, which paths from loadSongs do.
        fileExtension = recordPath.substring(recordPath.lastIndexOf('.'), recordPath.length());
        SongMetadata metadata = new SongMetadata(getActivity(), SongSelectFragment.recordPath);
        songTitle = metadata.title;
        songArtist = metadata.artist;
        String titleLabel = songTitle;
        if (songArtist != null && songArtist.length() > 0) {
            // The title reads "Title - Artist" when an artist is known, otherwise just the title.
            titleLabel = titleLabel + " - " + songArtist;
        }
        getActivity().setTitle(titleLabel);
        lastUpdateTime = System.currentTimeMillis();
        keepLoading = true;
        progressDialog = new ProgressDialog(getActivity());
        // The decode shows a percentage bar.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.progress_dialog_loading);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                keepLoading = false;
            }
        });
        progressDialog.show();
        SoundFile.ProgressListener listener = new SoundFile.ProgressListener() {
            @Override
            public boolean reportProgress(double fractionComplete) {
                long now = System.currentTimeMillis();
                // Throttles the bar to about ten updates a second; with a max of 100, a fraction
                // of 0.37 shows 37.
                if (now - lastUpdateTime > 100L) {
                    progressDialog.setProgress((int) ((double) progressDialog.getMax() * fractionComplete));
                    lastUpdateTime = now;
                }
                // Returning false after the dialog is cancelled tells the decoder to stop early.
                return keepLoading;
            }
        };
        // Playback treats the file as unseekable until the thread below reads the stored seek test
        // result.
        seekable = false;

        new Thread() {
            public void run() {
                seekable = SettingsUtils.getSeekTestResult(getActivity().getPreferences(Context.MODE_PRIVATE));
                System.out.println("Seek test done, creating media player.");
                // The field is set only after prepare succeeds, so playFrom finds either no player
                // or a prepared one.
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(sourceFile.getAbsolutePath());
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.prepare();
                    SongSelectFragment.this.player = player;
                } catch (IOException e) {
                    // A failed prepare releases the player and reports through onLoadError on the
                    // UI thread.
                    player.release();
                    uiHandler.post(new ReadErrorRunnable(e));
                }
            }

            public class ReadErrorRunnable implements Runnable {

                public final IOException error;

                public ReadErrorRunnable(IOException error) {
                    this.error = error;
                }

                public void run() {
                    getResources().getText(R.string.read_error);
                    onLoadError();
                }
            }

        }.start();


        // Decoding runs alongside the player preparation and finishes by posting the waveform
        // setup to uiHandler.
        new LoadSoundFileThread(listener).start();
    }

    /**
     * Stops playback, clears any old temp file, converts the marker pixels to seconds and frames,
     * and writes the selection on SaveAudioThread behind a spinner.
     */
    public void saveTrimmedSong() {
        if (playing) {
            stopPlayback();
        }
        FfmpegPaths.tempDir.mkdirs();

        // The output is always "temp" plus the source's extension in FfmpegPaths.tempDir, so each
        // save replaces the previous one.
        File file = new File(FfmpegPaths.tempDir, "temp" + fileExtension);
        if (file.exists()) {
            FfmpegPaths.deleteFile(file);
        }
        String outPath = file.getAbsolutePath();

        if (outPath == null) {
            showResultDialog(new Exception(), R.string.no_unique_filename);
            return;
        }
        double startTime = waveform.pixelsToSeconds(startPos);
        double endTime = waveform.pixelsToSeconds(endPos);
        int startFrame = waveform.secondsToFrames(startTime);
        int endFrame = waveform.secondsToFrames(endTime);
        // Duration rounds to whole seconds, e.g. 10.2 s to 42.7 s gives 32.5 + 0.5 = 33.
        int duration = (int) (endTime - startTime + 0.5d);

        progressDialog = new ProgressDialog(getActivity());
        // A spinner: the save cannot be cancelled.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(R.string.progress_dialog_saving);
        progressDialog.setIndeterminate(true);
        // The saving dialog cannot be dismissed by the user; SaveAudioThread dismisses it when
        // writing ends or fails.
        progressDialog.setCancelable(false);
        progressDialog.show();
        new SaveAudioThread(outPath, startFrame, endFrame, "temp", duration).start();
    }

    /**
     * Shows a full-screen, transparent confirmation dialog that cannot be cancelled; no closes it
     * and yes starts saveTrimmedSong, leaving the dialog up until onSaveComplete dismisses it.
     */
    public void showPlayDialog() {
        playDialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        playDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        playDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playDialog.setContentView(R.layout.play_sg_dialog);
        TextView song_name = playDialog.findViewById(R.id.song_name);
        RelativeLayout yesLayout = playDialog.findViewById(R.id.yes);
        RelativeLayout noLayout = playDialog.findViewById(R.id.no);
        noLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                playDialog.dismiss();
            }
        });
        yesLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                saveTrimmedSong();
            }
        });
        playDialog.setCancelable(false);
        playDialog.show();
    }

    /**
     * Centres the view on the end marker and draws one update step.
     */
    public final void jumpToEnd() {
        setOffset(endPos - visibleWidth / 2);
        updateDisplay();
    }

    public final void jumpToStart() {
        setOffset(startPos - visibleWidth / 2);
        updateDisplay();
    }

    /**
     * Formats a pixel as seconds with two decimals, e.g. 3.456 s gives "3.46" and 3.04 s gives
     * "3.04"; before the waveform is initialised it returns an empty string.
     */
    public String formatTime(int pixel) {
        String time = "";
        if (waveform != null && waveform.isInitialized()) {
            double sec = waveform.pixelsToSeconds(pixel);
            int seconds = (int) sec;
            int remainder = (int) ((sec - seconds) * 100.0d + 0.5d);
            // Rounding can reach 100 hundredths, e.g. 3.998 s, which carries into the seconds and
            // gives "4.00".
            if (remainder >= 100) {
                seconds++;
                remainder -= 100;
                if (remainder < 10) {
                    remainder *= 10;
                }
            }
            if (remainder < 10) {
                time = seconds + ".0" + remainder;
            } else {
                time = seconds + "." + remainder;
            }
        }
        return time;
    }

    /**
     * messageResId is the string resource of the message. A non-null exception picks the
     * failure title and sets RESULT_CANCELED.
     */
    public final void showResultDialog(Exception exception, int messageResId) {
        // The dialog can only be closed with its OK button, whose listener is given this fragment.
        CharSequence message = getResources().getText(messageResId);
        CharSequence title;
        if (exception != null) {
            title = getResources().getText(R.string.alert_title_failure);
            getActivity().setResult(Activity.RESULT_CANCELED, new Intent());
        } else {
            title = getResources().getText(R.string.alert_title_success);
        }
        new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert).setTitle(title).setMessage(message).setPositiveButton(R.string.alert_ok_button, new FinishOnClickListener(this)).setCancelable(false).show();
    }

    /**
     * Finishes a save on the UI thread: discards output of 512 bytes or less, otherwise registers
     * the file in MediaStore, publishes it and leaves this screen.
     */
    public void onSaveComplete(CharSequence title, String saveFilename, final File outputFile, int duration) {
        long length = outputFile.length();
        // Output this small is deleted and reported with too_small_error, and the confirmation
        // dialog stays open.
        if (length <= 512) {
            outputFile.delete();
            new AlertDialog.Builder(getActivity()).setTitle(R.string.alert_title_failure).setMessage(R.string.too_small_error).setPositiveButton(R.string.alert_ok_button, null).setCancelable(false).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put("_data", saveFilename);
        values.put("title", title.toString());
        // The row records the file size, a fixed audio/mpeg type, the artist from resources and
        // the duration in whole seconds.
        values.put("_size", length);
        values.put("mime_type", "audio/mpeg");
        values.put("artist", getResources().getString(R.string.artist_name));
        values.put("duration", duration);
        values.put("is_music", true);
        // The result carries the new MediaStore row's URI.
        getActivity().setResult(Activity.RESULT_OK, new Intent().setData(getActivity().getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(saveFilename), values)));
        MediaInfo musicData = selectedSong;
        musicData.label = saveFilename;
        // The published song carries milliseconds, e.g. 33 s becomes 33000.
        musicData.duration = duration * 1000;
        MyApplication.instance.setSelectedMusic(musicData);
        playDialog.dismiss();
        // Once photos are arranged the trimmed song goes on to the video editor, as the other
        // hand-backs in this fragment do.
        if (ArrangePhotosActiy_movi.arranged) {
            startActivity(new Intent(getActivity(), VideoEditorAity_movei.class));
        }
        getActivity().finish();
        new StringBuilder("kkkkkkk........ musicData.track_data............").append(musicData.label).toString();
    }

    public void onLoadError() {
    }

    public static boolean songSaved = false;
    public static boolean trimRequested = false;
    public static ContentValues insertValues;
    public static Handler resultHandler;
    public static MediaPlayer previewPlayer = new MediaPlayer();
    public static Dialog playDialog;
    public boolean playAfterLoad = false;

    public View.OnClickListener rewindListener;
    public View.OnClickListener fastListener;
    public View.OnClickListener playListener;
    public TextWatcher timeWatcher;

    /**
     * Copies changed marker positions into the time fields, skipping a field while the user is
     * typing in it, then reposts itself 100 ms later.
     */
    public class CursorUpdater implements Runnable {

        public void run() {
            if (startPos != lastDisplayedStartPos && !startTimeField.hasFocus()) {
                startTimeField.setText(formatTime(startPos));
                lastDisplayedStartPos = startPos;
            }
            if (endPos != lastDisplayedEndPos && !endTimeField.hasFocus()) {
                endTimeField.setText(formatTime(endPos));
                lastDisplayedEndPos = endPos;
            }
            uiHandler.postDelayed(cursorUpdater, 100);
        }
    }

    /**
     * Decodes the song on a background thread and hands the result to the UI through uiHandler.
     */
    public class LoadSoundFileThread extends Thread {

        public final SoundFile.ProgressListener listener;

        public LoadSoundFileThread(SoundFile.ProgressListener listener) {
            this.listener = listener;
        }

        public void run() {
            try {
                soundFile = SoundFile.create(sourceFile.getAbsolutePath(), this.listener);
                if (soundFile == null) {
                    progressDialog.dismiss();
                    // When no decoder accepts the file, the message depends on the lowercased
                    // extension: "song.MP3" yields "mp3", while a name without a dot picks
                    // no_extension_error.
                    String[] components = sourceFile.getName().toLowerCase(Locale.ENGLISH).split("\\.");
                    String message;
                    if (components.length < 2) {
                        message = getResources().getString(R.string.no_extension_error);
                    } else {
                        message = (new StringBuilder()).append(getResources().getString(R.string.bad_extension_error)).append(" ").append(components[components.length - 1]).toString();
                    }
                    uiHandler.post(new ShowMessageRunnable(message));
                    return;
                }
                progressDialog.dismiss();
                // A cancelled dialog leaves keepLoading false, so the activity finishes instead of
                // showing the waveform.
                if (keepLoading) {
                    uiHandler.post(new SoundLoadedRunnable());
                } else {
                    getActivity().finish();
                }
            } catch (Exception oops) {
                progressDialog.dismiss();
                oops.printStackTrace();
                uiHandler.post(new Runnable() {
                    public void run() {
                        getResources().getText(R.string.read_error);
                        onLoadError();
                    }
                });
            }
        }

        public class ShowMessageRunnable implements Runnable {

            public final String message;

            public ShowMessageRunnable(String message) {
                this.message = message;
            }

            public void run() {
                new Exception();
                onLoadError();
            }
        }

        /**
         * Installs the decoded sound in the waveform and resets scroll and fling state so
         * updateDisplay starts from the left edge.
         */
        public class SoundLoadedRunnable implements Runnable {

            public void run() {
                waveform.setSoundFile(soundFile);
                waveform.recomputeHeights(density);
                maxPos = waveform.maxPos();
                lastDisplayedStartPos = -1;
                lastDisplayedEndPos = -1;
                isDragging = false;
                scrollOffset = 0;
                targetOffset = 0;
                scrollVelocity = 0;
                startPos = waveform.secondsToPixels(0.0);
                // endPos is clamped so it does not pass maxPos.
                endPos = waveform.secondsToPixels((double) maxPos);
                if (endPos > maxPos) {
                    endPos = maxPos;
                }
                updateDisplay();
                // playAfterLoad starts false, so playback begins here only if it has been set
                // before the decode ends.
                if (playAfterLoad) {
                    playFrom(startPos);
                }
            }
        }
    }

    /**
     * Writes frames startIndex up to, but not including, endIndex to outputPath, then posts the
     * result or the error to uiHandler.
     */
    public class SaveAudioThread extends Thread {

        public final String outputPath;
        public final int startIndex;
        public final int endIndex;
        public final CharSequence title;
        public final int durationSec;

        public SaveAudioThread(String outputPath, int startIndex, int endIndex, CharSequence title, int durationSec) {
            this.outputPath = outputPath;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.title = title;
            this.durationSec = durationSec;
        }

        public void run() {
            File outputFile = new File(outputPath);
            try {
                // The frame count is endIndex - startIndex; frames 100 to 350 write 250 frames.
                soundFile.writeFile(outputFile, startIndex, endIndex - startIndex);
                // The written file is decoded again with a listener that never cancels.
                SoundFile.create(outputPath, new ContinueProgress());
                progressDialog.dismiss();
                uiHandler.post(new SaveCompleteRunnable(title, outputPath, outputFile, durationSec));
            } catch (Exception oops) {
                progressDialog.dismiss();
                CharSequence finalMessage;
                final Exception finalException;
                // Only the exact "No space left on device" message is treated as out of space,
                // with no exception attached; any other failure keeps its exception and uses
                // write_error.
                if ("No space left on device".equals(oops.getMessage())) {
                    finalException = null;
                    finalMessage = getResources().getText(R.string.no_space_error);
                } else {
                    finalException = oops;
                    finalMessage = getResources().getText(R.string.write_error);
                }
                uiHandler.post(new ErrorRunnable(finalMessage, finalException));
            }
        }

        /**
         * Always continues, so the check decode of the written file runs to its end.
         */
        public class ContinueProgress implements SoundFile.ProgressListener {

            @Override
            public boolean reportProgress(double fractionComplete) {
                return true;
            }
        }

        public class ErrorRunnable implements Runnable {

            public final CharSequence message;
            public final Exception error;

            public ErrorRunnable(CharSequence message, Exception error) {
                this.message = message;
                this.error = error;
            }

            public void run() {
                onLoadError();
            }
        }

        /**
         * Carries the save result to onSaveComplete on the UI thread.
         */
        public class SaveCompleteRunnable implements Runnable {

            public final CharSequence title;
            public final File outputFile;
            public final String outputPath;
            public final int durationSec;

            public SaveCompleteRunnable(CharSequence title, String outputPath, File outputFile, int durationSec) {
                this.title = title;
                this.outputPath = outputPath;
                this.outputFile = outputFile;
                this.durationSec = durationSec;
            }

            public void run() {
                onSaveComplete(title, outputPath, outputFile, durationSec);
            }
        }
    }

    /**
     * After zooming, the waveform rescales its own positions, so start, end, max and offset are
     * copied back from it.
     */
    public class ZoomOutClickListener implements View.OnClickListener {

        public void onClick(View view) {
            waveform.zoomOut();
            startPos = waveform.getStart();
            endPos = waveform.getEnd();
            maxPos = waveform.maxPos();
            scrollOffset = waveform.getOffset();
            // Matching targetOffset to the new offset keeps updateDisplay from easing toward a
            // target measured at the old zoom.
            targetOffset = scrollOffset;
            updateZoomButtons();
            updateDisplay();
        }
    }

    public class ZoomInClickListener implements View.OnClickListener {

        public void onClick(View view) {
            waveform.zoomIn();
            startPos = waveform.getStart();
            endPos = waveform.getEnd();
            maxPos = waveform.maxPos();
            scrollOffset = waveform.getOffset();
            targetOffset = scrollOffset;
            updateZoomButtons();
            updateDisplay();
        }
    }

    public class SaveClickListener implements View.OnClickListener {

        public void onClick(View view) {
            saveTrimmedSong();
        }
    }

    /**
     * Starts playback at the start marker, or stops it if already playing.
     */
    public class PlayClickListener implements View.OnClickListener {

        public void onClick(View view) {
            playFrom(startPos);
        }
    }

    /**
     * While playing, moves the start marker to the playhead, in file time as player position plus
     * playOffset.
     */
    public class PlayheadClickListener implements View.OnClickListener {

        public void onClick(View view) {
            if (playing) {
                startPos = waveform.millisecsToPixels(player.getCurrentPosition() + playOffset);
                updateDisplay();
            }
        }
    }

    /**
     * While playing, moves the end marker to the playhead and stops playback.
     */
    public class MarkEndClickListener implements View.OnClickListener {

        public void onClick(View view) {
            if (playing) {
                endPos = waveform.millisecsToPixels(player.getCurrentPosition() + playOffset);
                updateDisplay();
                stopPlayback();
            }
        }
    }

    public class FastForwardClickListener implements View.OnClickListener {

        public void onClick(View view) {
            if (playing) {
                // While playing, jumps 5 s but not past playEndMs. Otherwise it focuses the end
                // marker and centres the view on it. playOffset turns the player's position into
                // file time and back, as a byte-range player starts at playStartMs.
                int newPos = player.getCurrentPosition() + playOffset + 5000;
                // Example: playOffset 20000 and position 3000 give file time 23000, plus 5000 is
                // 28000, capped at playEndMs 26000, so the player seeks to 6000.
                if (newPos > playEndMs) {
                    newPos = playEndMs;
                }
                player.seekTo(newPos - playOffset);
                return;
            }
            endMarker.requestFocus();
            onMarkerFocus(endMarker);
        }
    }

    public class RewindClickListener implements View.OnClickListener {

        public void onClick(View view) {
            if (playing) {
                // While playing, jumps back 5 s but not before playStartMs, in file time as in
                // fast forward. Otherwise it focuses the start marker.
                int newPos = player.getCurrentPosition() + playOffset - 5000;
                // Example: with the whole file loaded, position 12000 minus 5000 is 7000; if
                // playStartMs is 9000, the player seeks to 9000.
                if (newPos < playStartMs) {
                    newPos = playStartMs;
                }
                player.seekTo(newPos - playOffset);
                return;
            }
            startMarker.requestFocus();
            onMarkerFocus(startMarker);
        }
    }

    /**
     * Loads the song list behind a progress dialog, selects the first song and starts trimming it,
     * or finishes the activity when none is found.
     */
    public class LoadSongsTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog loadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setTitle("Please wait");
            loadingDialog.setMessage("Loading music...");
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            songList = loadSongs();
            if (songList != null && songList.size() > 0) {
                selectedSong = songList.get(0);
                // The first song's path becomes the shared recordPath used by loadSelectedSong.
                recordPath = selectedSong.label;
            }

            return null;
        }


        @Override
        @SuppressLint("WrongConstant")
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingDialog.dismiss();
            if (songList != null && songList.size() > 0) {
                songAdapter = new SongAdapter(songList, context);
                songRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                songRecyclerView.setItemAnimator(new DefaultItemAnimator());
                songRecyclerView.setAdapter(songAdapter);
                // recordPath keeps its initial "record" only if no song was chosen, in which case
                // no decode starts.
                if (!recordPath.equals("record")) {
                    loadSelectedSong();
                }
            } else {
                // With no MP3 music found, the user sees a toast and the activity closes.
                Toast.makeText(context, "No Music Found !", Toast.LENGTH_LONG).show();
                getActivity().finish();
            }
        }
    }

    /**
     * Shows each song's display name and gives each row a TrimSongClickListener built with this
     * adapter and the row's position.
     */
    public class SongAdapter extends RecyclerView.Adapter {
        public SparseBooleanArray selectedPositions = new SparseBooleanArray();
        public ArrayList<MediaInfo> songs;
        public Context context;
        // Outer fragment, used by the click listener to start the trimmer.
        public final SongSelectFragment fragment = SongSelectFragment.this;

        public SongAdapter(ArrayList<MediaInfo> theSongs, Context context) {
            songs = theSongs;
            this.context = context;
            // Position 0 starts marked as selected, matching selectedSong set to the first song.
            selectedPositions.put(0, true);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.musiist, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            SongViewHolder songHolder = (SongViewHolder) holder;
            songHolder.titleView.setText(songs.get(position).extra);
            // A new listener is attached at every bind, so a recycled row carries the position it
            // currently shows.
            songHolder.selectedLayout.setOnClickListener(new TrimSongClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        public class SongViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public RelativeLayout selectedLayout;

            public SongViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.songname1);
                selectedLayout = view.findViewById(R.id.selectedsong);
            }
        }
    }
}
