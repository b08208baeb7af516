package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.editor.handlers.DurationFragment;
import app.editor.handlers.VideoFragment;
import app.editor.handlers.VideoListFragment;
import app.editor.handlers.VideoTrackFragment;
import app.ffmpeg.install.FfmpegPaths;
import app.model.MediaInfo;

import b.u.PhotoUtils;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.Song_movi.Song_Activitygmen;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.ViewersUtils_movei.PhotoCreaterService;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.ViewersUtils_movei.VideoCreateService;

/**
 * The video editor: a preview that plays the selected photos in order with the theme's
 * transition frames, the chosen frame on top and the chosen music, and four panels (theme,
 * frame, seconds per photo, music) that change them. Create starts the video.
 */
public class VideoEditorAity_movei extends AppCompatActivity {
    public static VideoEditorAity_movei instance;
    public static ViewPager viewPager;
    /** The seconds each photo shows; the duration panel marks the row equal to it. */
    public static float frameDuration;
    /** Keeps the seconds per photo for the video. */
    public static MyApplication durationController;
    /** Message 1: the seconds per photo changed; the preview starts again with them. */
    public static Handler durationHandler;
    /** Message 1: the music row was tapped; the song picker opens. */
    public static Handler musicHandler;

    public LayoutInflater inflater;
    public MyApplication app;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ImageView previewView;
    public ImageView frameView;
    public TextView timeView;
    public Button playButton;
    public MediaPlayer player;
    public Handler previewHandler = new Handler();
    /** The preview's next frame and the milliseconds shown before it. */
    public int frameIndex;
    public long elapsed;
    public boolean playing = true;

    /** Shows the preview's next frame and plans the one after it. */
    public final Runnable previewStep = new Runnable() {
        @Override
        public void run() {
            int count = PhotoCreaterService.frameCount(app.getSelectedImages().size());
            if (count == 0) {
                return;
            }
            if (frameIndex >= count) {
                frameIndex = 0;
            }
            if (frameIndex == 0) {
                elapsed = 0;
                if (player != null) {
                    player.seekTo(0);
                }
            }
            showFrame(frameIndex);
            long millis = Math.round(PhotoCreaterService.frameSeconds(frameIndex, count, frameDuration) * 1000);
            elapsed += millis;
            frameIndex++;
            previewHandler.postDelayed(this, millis);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activy_videoeditor);
        instance = this;
        this.inflater = LayoutInflater.from(this);
        this.app = MyApplication.instance;
        durationController = this.app;
        frameDuration = this.app.getDuration();
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.previewView = findViewById(R.id.ivPreview);
        this.frameView = findViewById(R.id.ivFrame);
        this.timeView = findViewById(R.id.tvTime);
        this.playButton = findViewById(R.id.btnPlayPause);
        // The preview keeps the video's 720 x 560 shape.
        findViewById(R.id.previewLayout).getLayoutParams().height = getResources().getDisplayMetrics().widthPixels
                * PhotoCreaterService.VIDEO_HEIGHT / PhotoCreaterService.VIDEO_WIDTH;
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playing) {
                    pausePreview();
                } else {
                    playPreview();
                }
            }
        });
        findViewById(R.id.btnCreateVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createVideo();
            }
        });
        durationHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 1) {
                    restartPreview();
                }
                return false;
            }
        });
        musicHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 1) {
                    openSongPicker();
                }
                return false;
            }
        });
        // The frame panel reads viewPager while its view is made, so it is set before the adapter.
        viewPager = findViewById(R.id.viewpager);
        this.tabLayout = findViewById(R.id.tabs);
        viewPager.setAdapter(new PanelAdapter(getSupportFragmentManager()));
        viewPager.setOffscreenPageLimit(3);
        this.tabLayout.setupWithViewPager(viewPager);
        // The first theme's frames; a theme chosen later restarts this from ThemeSelectListener.
        // The work folder also takes the chosen frame's file.
        FfmpegPaths.tempDir.mkdirs();
        this.app.themeImages.clear();
        this.app.setCurrentTheme(this.app.selectedTheme.toString());
        Intent intent = new Intent(this, PhotoCreaterService.class);
        intent.putExtra("selected_theme", this.app.getCurrentTheme());
        startService(intent);
        preparePlayer();
    }

    /** The chosen music, ready to play with the preview; none when it cannot be opened. */
    public void preparePlayer() {
        MediaInfo music = this.app.getSelectedMusic();
        if (music == null) {
            return;
        }
        try {
            this.player = new MediaPlayer();
            this.player.setDataSource(music.label != null ? music.label : music.path);
            this.player.setLooping(true);
            this.player.prepare();
        } catch (Exception e) {
            this.player.release();
            this.player = null;
        }
    }

    /** Frame index of the preview: the theme's frame once rendered, else the photo itself. */
    public void showFrame(int index) {
        String path = null;
        synchronized (this.app.themeImages) {
            if (index < this.app.themeImages.size()) {
                path = this.app.themeImages.get(index);
            }
        }
        Bitmap bitmap = null;
        if (path != null) {
            bitmap = BitmapFactory.decodeFile(path);
        } else if (PhotoCreaterService.isPhoto(index)) {
            int photo = index / (PhotoCreaterService.TRANSITION_FRAMES + 1);
            bitmap = PhotoUtils.decodeScaled(this.app.getSelectedImages().get(photo).imagePath, PhotoCreaterService.VIDEO_WIDTH);
        }
        if (bitmap != null) {
            this.previewView.setImageBitmap(bitmap);
        }
        long total = (long) (this.app.getSelectedImages().size() * frameDuration * 1000);
        this.timeView.setText(FfmpegPaths.formatTime(this.elapsed) + " / " + FfmpegPaths.formatTime(total));
    }

    public void playPreview() {
        this.playing = true;
        this.playButton.setText(R.string.video_pause);
        this.previewHandler.removeCallbacks(this.previewStep);
        this.previewHandler.post(this.previewStep);
        if (this.player != null) {
            this.player.start();
        }
    }

    public void pausePreview() {
        this.playing = false;
        this.playButton.setText(R.string.video_play);
        this.previewHandler.removeCallbacks(this.previewStep);
        if (this.player != null && this.player.isPlaying()) {
            this.player.pause();
        }
    }

    /** Plays the preview from its first photo, with the current theme, frame and seconds. */
    public void restartPreview() {
        this.frameIndex = 0;
        if (this.playing) {
            playPreview();
        } else {
            this.previewHandler.removeCallbacks(this.previewStep);
        }
    }

    /** A new theme is being rendered: the preview starts again and shows it as it comes. */
    public void onThemeChanged() {
        restartPreview();
    }

    public void setFrame(int frame) {
        this.app.setFrame(frame);
        if (frame == -1) {
            this.frameView.setImageDrawable(null);
            this.frameView.setVisibility(View.GONE);
        } else {
            this.frameView.setImageResource(frame);
            this.frameView.setVisibility(View.VISIBLE);
        }
    }

    public int getFrame() {
        return this.app.getFrame();
    }

    /** The song picker; the song chosen there opens the editor again. */
    public void openSongPicker() {
        pausePreview();
        startActivity(new Intent(this, Song_Activitygmen.class));
        finish();
    }

    /** Makes the video from the editor's choices and shows its progress. */
    public void createVideo() {
        pausePreview();
        startService(new Intent(this, VideoCreateService.class));
        startActivity(new Intent(this, VideoCreateProgretivity_movei.class));
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.playing) {
            playPreview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.previewHandler.removeCallbacks(this.previewStep);
        if (this.player != null && this.player.isPlaying()) {
            this.player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.previewHandler.removeCallbacks(this.previewStep);
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }

    /** The four panels: theme, frame, seconds per photo and music. */
    public class PanelAdapter extends FragmentPagerAdapter {
        public PanelAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new VideoTrackFragment();
                case 1:
                    return new VideoListFragment();
                case 2:
                    return new DurationFragment();
                default:
                    return new VideoFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int[] titles = {R.string.video_tab_theme, R.string.video_tab_frame, R.string.video_tab_duration, R.string.video_tab_music};
            return getString(titles[position]);
        }
    }
}
