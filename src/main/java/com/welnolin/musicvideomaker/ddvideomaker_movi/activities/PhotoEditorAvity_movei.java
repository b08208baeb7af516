/*
 * Edits one image from the application's selected list and writes the result back to that list.
 * onCreate reads the list and the "pos" extra, and loadFrame then passes that path to loadImage.
 * loadImage shows the scaled photo in a square layout above a blurred copy and adds background and
 * frame overlays. The tool buttons switch panels in a ViewFlipper, while fragments and stickers
 * edit the image. Saving draws the root layout into a JPEG, swaps that path in at the same index
 * and closes. Setup order matters: screen size, blur helper and views must all be ready before the
 * image loads.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.renderscript.RenderScript;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import android.support.v4.app.FragmentTransaction;
import b.u.PhotoUtils;

import app.util.AppLog;
import app.blur.BlurHelper;
import app.video.maker.ui.core.ImageTouchListener;
import app.ui.adapter.AlbumAdapter;
import app.ui.adapter.ImageGridAdapter;
import app.editor.VideoExportActivity;
import app.editor.panel.AppConfig;
import app.editor.panel.BackgroundFragment;
import app.editor.panel.FilterFragment;
import app.editor.panel.TextFragment;
import app.video.maker.ui.core.editor.panel.frame.FrameAdapter;
import app.video.maker.ui.core.editor.panel.sticker.EmojiFragment;
import app.video.maker.ui.core.editor.panel.sticker.StickerInfo;
import app.video.maker.ui.core.editor.panel.sticker.StickerView;
import app.editor.task.ExportJob;
import app.model.ImageData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class PhotoEditorAvity_movei extends VideoExportActivity {
    /**
     * Holds the indices 0..n-1 of the selected images, filled in onCreate. Being static, it is
     * shared by every instance of this activity.
     */
    public static ArrayList<Integer> indexList;
    public RelativeLayout rootLayout, mainLayout;
    public FrameLayout mirrorLayout;
    public MyApplication application;
    public FilterFragment filterFragment;
    public StickerView activeSticker, stickerView;
    /**
     * The clock that onClick measures the 30-second window against. onCreate sets it, and some
     * long-gap branches of onClick reset it.
     */
    public Date lastActionTime;

    public ArrayList<String> imagePaths;
    public FrameLayout.LayoutParams mirrorParams;
    /**
     * Scratch bitmap for blurring. Each blur call passes it to the blur helper, shows that same
     * object in blurBackground, then re-decodes this field from strGlobalpath. After any blur, the
     * field again holds an unblurred copy.
     */
    public Bitmap mainBitmap;
    public EmojiFragment emojiFragment;
    public LinearLayout saveButton;
    public ImageView mainImage;
    public ImageView backgroundOverlay, frameOverlay;
    public StickerInfo stickerInfo;
    public LinearLayout blurPanel,filterPanel,borderPanel,emojiPanel,textPanel,flipPanel,rotatePanel;
    public ImageView blurIcon,filterIcon,borderIcon,emojiIcon,textIcon,flipIcon,rotateIcon;

    public TextFragment textFragment;

    public ViewFlipper editorFlipper;
    /**
     * The image that flip and rotate work on. It starts as the decoded photo in loadImage, and
     * each transform replaces it with a new bitmap.
     */
    public Bitmap currentBitmap;

    /**
     * Nothing in this class assigns it except flip and rotate. When it is non-null, those tools
     * transform it along with currentBitmap.
     */
    public Bitmap backupBitmap;
    public ImageView blurBackground;
    /**
     * The path chosen by loadFrame from imagePaths at selectedPosition.
     */
    public String newPath = "";
    /**
     * Source path of the loaded photo. Both blur methods decode from it again, so the blur always
     * starts from the original file.
     */
    public String strGlobalpath;
    public int indexFrame = 0;
    public int pos,selectedPosition;
    /**
     * Output path for the saved JPEG. saveImage sets it, and SaveRunnable writes to it.
     */
    public String str_Savepath = "";

    /**
     * Seven tool views, filled once by initToolButtons. The null check makes later calls reuse the
     * same array.
     */
    public View[] toolButtons;

    public BackgroundFragment backgroundFragment;

    public TextView tvFrameCount;

    public RecyclerView recyclerViewBorder;

    /**
     * Binds the editor views and must run after setContentView. The two seek bars are bound here,
     * so this must also run before loadImage, which configures them. onCreate calls it before
     * loadFrame for that reason.
     */
    public void initViews() {

        saveButton = findViewById(R.id.llSave);
        saveButton.setOnClickListener(this);

        tvFrameCount = findViewById(R.id.tv_frame_count);

        mirrorLayout = findViewById(R.id.frameLayoutMirror);

        mirrorLayout.setOnTouchListener(new ImageTouchListener());
        rootLayout = findViewById(R.id.rlMainALl);
        // The root layout's params become a square with each side equal to the screen width, so
        // the saved snapshot is square too. AppConfig.loadScreenSize in onCreate must have run
        // first.
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        params.width = AppConfig.screenWidth;
        params.height = AppConfig.screenWidth;
        mainLayout = findViewById(R.id.rlMain);

        editorFlipper = findViewById(R.id.view_flipper_editor);
        // Shows child 7, the same panel that flip, rotate and hidePanel select. onCreate later
        // switches to child 1 at its end.
        editorFlipper.setDisplayedChild(7);

        recyclerViewBorder = findViewById(R.id.recyclerView_Border);
        blurBackground = findViewById(R.id.ivBackgroundBlur);
        sizeSeekBar = findViewById(R.id.sb_size);
        blurSeekBar = findViewById(R.id.sb_blur);
        // Tapping the frame counter saves, the same as the Save button.
        tvFrameCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        });


    }

    /**
     * Adds the text fragment hidden, under the tag "Text". onClick later finds it by that tag and
     * shows it. The emoji and background fragments below follow the same add-and-hide pattern with
     * their own tags.
     */
    public void addTextFragment() {
        this.textFragment = new TextFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_text, this.textFragment, "Text");
        transaction.hide(this.textFragment);
        transaction.commit();
    }

    public void addBackgroundFragment() {
        backgroundFragment = new BackgroundFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_background, backgroundFragment, "background");
        transaction.hide(backgroundFragment);
        transaction.commit();
    }

    public void addEmojiFragment() {
        this.emojiFragment = new EmojiFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_emoji, this.emojiFragment, "Emoji");
        transaction.hide(this.emojiFragment);
        transaction.commit();
    }

    /**
     * Loads the image at selectedPosition. An empty path list only shows a toast.
     */
    public void loadFrame() {



        AppLog.builder("kkkkkkkkkkk........listPathFrames.........").append(this.imagePaths).toString();
        // The catch turns any exception from get or loadImage into the same toast. For example,
        // with 3 paths and a selectedPosition of 5, get throws IndexOutOfBoundsException and the
        // activity stays open without an image.
        try {
            if (this.imagePaths.size() > 0) {

                newPath = imagePaths.get(selectedPosition);
            } else {
                Toast.makeText(this.application, "Unable to get Images , please try Again", Toast.LENGTH_LONG).show();
            }
            if (newPath != null) {
                loadImage(this.newPath);
            }
        } catch (Exception e) {
            new StringBuilder().append("Photo Editor Activity bug report:-").append(e);
            Toast.makeText(this.application, "Unable to get Images , please try Again", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Starts the save. It shows progress, picks a file in the temp folder named after the index
     * (position 2 gives "2.jpg") and hands a SaveJob to the export machinery in
     * VideoExportActivity.
     */
    public final void saveImage() {
        showProgress();
        this.str_Savepath = PhotoUtils.tempFolder() + "/" + selectedPosition + ".jpg";
        // Only the active sticker can still be in edit mode from this class's own handoff, because
        // each new sticker took edit mode away from the previous one. Turning it off here comes
        // before the layout is drawn.
        if (this.activeSticker != null) {
            this.activeSticker.setInEdit(false);
        }
        startExport(new SaveJob());
    }


    public void initToolButtons() {
        if (this.toolButtons == null) {
            this.toolButtons = new View[7];
            this.toolButtons[0] = findViewById(R.id.iv_blur);
            this.toolButtons[1] = findViewById(R.id.iv_filter);
            this.toolButtons[2] = findViewById(R.id.iv_border);
            this.toolButtons[3] = findViewById(R.id.iv_emoji);
            this.toolButtons[4] = findViewById(R.id.iv_addtext);
            this.toolButtons[5] = findViewById(R.id.iv_flip);
            this.toolButtons[6] = findViewById(R.id.iv_rotate);
        }
    }

    /**
     * Decodes the file scaled to the screen width. It then sets up the displayed image, the
     * overlays and the size bar. The blur bar is set up whether or not decoding worked.
     */
    public final void loadImage(String filepath) {
        new BitmapFactory.Options().inPreferredConfig = Bitmap.Config.ARGB_8888;
        this.strGlobalpath = filepath;
        mainBitmap = PhotoUtils.decodeScaled(filepath, AppConfig.screenWidth);
        AppLog.builder("kkkkkkkkkkk....mainBitmap...").append(this.mainBitmap).toString();
        if (mainBitmap != null) {
            // Stores the decoded bitmap in the application object, where other parts of the
            // program can read it.
            this.application.setBitmap(mainBitmap);
            // The movable photo area starts 200 px smaller than the screen and centered. On a 1080
            // px wide screen it is 880 × 880.
            mirrorParams = new FrameLayout.LayoutParams(AppConfig.screenWidth - 200, AppConfig.screenWidth - 200);
            mirrorParams.leftMargin = 0;
            mirrorParams.topMargin = 0;
            mirrorParams.gravity = Gravity.CENTER;
            mirrorLayout.setLayoutParams(mirrorParams);
            currentBitmap = mainBitmap;
            setMainImage(mainBitmap);
            blurBackground.setImageBitmap(currentBitmap);

            // Two full-square overlays are added to mainLayout. Because the frame overlay is added
            // later, it is drawn above the background overlay. Both are created again each time
            // loadImage runs.
            backgroundOverlay = PhotoUtils.newOverlayView(this, 0, 0, AppConfig.screenWidth, AppConfig.screenWidth);//add overlay layout
            this.mainLayout.addView(this.backgroundOverlay);

            frameOverlay = PhotoUtils.newOverlayView(this, 0, 0, AppConfig.screenWidth, AppConfig.screenWidth);//add overlay layout
            this.mainLayout.addView(frameOverlay);

            // The bar runs from 0 to the screen width. Its start value of width minus 100 (980 on
            // a 1080 screen) is set before the listener is attached. So the photo keeps its 880 px
            // size until the user moves the bar.
            sizeSeekBar.setMax(AppConfig.screenWidth);
            sizeSeekBar.setProgress(AppConfig.screenWidth - 100);
            sizeSeekBar.setOnSeekBarChangeListener(new SizeSeekListener());
        } else {
            Toast.makeText(this, "Photo Select Error", Toast.LENGTH_LONG).show();
        }
        // The blur bar covers radius 0 to 25 and starts at 25, matching the radius-25 blur that
        // initBlur finally shows.
        blurSeekBar.setMax(25);
        blurSeekBar.setProgress(25);
        initBlur(+1);
        blurSeekBar.setOnSeekBarChangeListener(new BlurSeekListener());

    }

    /**
     * Blurs once with the given radius and shows the result, then at once calls applyBlur(25). The
     * background therefore ends at radius 25 whatever radius was passed in. It throws if onCreate
     * has not created the blur helper.
     */
    public void initBlur(int radius) {
        if (BlurHelper.instance == null) {
            throw new RuntimeException("BlurKit not initialized!");
        } else {
            BlurHelper.instance.blur(mainBitmap, radius);
            blurBackground.setImageBitmap(mainBitmap);
            mainBitmap = PhotoUtils.decodeScaled(this.strGlobalpath, AppConfig.screenWidth);
            applyBlur(25);
        }
    }

    /**
     * Shows a blur of the original photo at the given radius. Since mainBitmap is re-decoded after
     * each call, blurs never stack: moving the bar from 25 to 10 shows a radius-10 blur, not 25
     * plus 10.
     */
    public void applyBlur(int radius) {
        if (BlurHelper.instance == null) {
            throw new RuntimeException("BlurKit not initialized!");
        } else {
            BlurHelper.instance.blur(mainBitmap, radius);
            blurBackground.setImageBitmap(mainBitmap);
            mainBitmap = PhotoUtils.decodeScaled(this.strGlobalpath, AppConfig.screenWidth);
        }
    }

    /**
     * Glide loads the drawable resource as a Bitmap and BitmapTarget receives it.
     * backgroundOverlay must already exist, which means loadImage must have succeeded.
     */
    public void loadBackground(int resId) {
        Glide.with(this)
                .asBitmap()
                .load(resId)
                .into(new BitmapTarget());
    }

    /**
     * Changes the blur only when the finger lifts, not on every step of the bar, so one drag costs
     * one decode and one blur.
     */
    public class BlurSeekListener implements SeekBar.OnSeekBarChangeListener {
        public BlurSeekListener() {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == R.id.sb_blur) {
                int progress = seekBar.getProgress();
                // A progress of 0 is raised to radius 1, so the background always has some blur.
                // For example, 0 gives 1 and 12 gives 12.
                if (progress <= 0) {
                    applyBlur(+1);
                } else {
                    applyBlur(progress);
                }
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onBackPressed() {
        // Closes without saving, so nothing is replaced in the selected list.
        finish();
    }

    public SeekBar sizeSeekBar;
    public SeekBar blurSeekBar;

    // Within 30 seconds of the last reset the chosen tool's icon is highlighted as well.
    @Override
    public void onClick(View view) {
        // The superclass handler runs first for every click, and then the tool-specific switch
        // below runs.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.iv_addtext:
                // Whole seconds since lastActionTime, truncated. For example, 29,999 ms gives 29,
                // which takes the highlight branch, and 30,000 ms gives 30.
                long textSeconds = TimeUnit.MILLISECONDS.toSeconds(new Date().getTime() - lastActionTime.getTime());
                // In this branch lastActionTime is reset only when the text fragment is already
                // showing. If it was hidden, the method shows it and returns first, so the next
                // click still measures from the old time.
                if (textSeconds >= 30) {
                    initToolButtons();
                    this.editorFlipper.setDisplayedChild(6);
                    if (!this.textFragment.isShown()) {
                        this.textFragment = (TextFragment) this.getSupportFragmentManager().findFragmentByTag("Text");
                        this.textFragment.show();
                        return;
                    }
                    lastActionTime = new Date();
                }else{
                    // Each panel and icon pair is rewritten on every click, so the last highlight
                    // is cleared. Only the chosen tool gets icon_bg1.
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, blurPanel);
                    blurIcon.setImageResource(R.drawable.img_blur);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, filterPanel);
                    filterIcon.setImageResource(R.drawable.img_magic);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, borderPanel);
                    borderIcon.setImageResource(R.drawable.img_framesub);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, emojiPanel);
                    emojiIcon.setImageResource(R.drawable.img_emoji);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg1, textPanel);
                    textIcon.setImageResource(R.drawable.img_addtext);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, flipPanel);
                    flipIcon.setImageResource(R.drawable.flip2);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, rotatePanel);
                    rotateIcon.setImageResource(R.drawable.rotate2);

                    initToolButtons();
                    // Text uses flipper child 6. The other tools use blur 1, filter 2, border 4,
                    // emoji 5, and flip and rotate 7.
                    this.editorFlipper.setDisplayedChild(6);
                    if (!this.textFragment.isShown()) {
                        this.textFragment = (TextFragment) this.getSupportFragmentManager().findFragmentByTag("Text");
                        this.textFragment.show();
                    }
                }
                break;
            case R.id.iv_blur:
                long blurSeconds = TimeUnit.MILLISECONDS.toSeconds(new Date().getTime() - lastActionTime.getTime());
                // The blur tool's long-gap branch just shows panel 1 and restarts the clock.
                if (blurSeconds >= 30) {
                    initToolButtons();
                    this.editorFlipper.setDisplayedChild(1);
                    lastActionTime = new Date();
                }else{
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg1, blurPanel);
                    blurIcon.setImageResource(R.drawable.img_blur2);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, filterPanel);
                    filterIcon.setImageResource(R.drawable.img_magic);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, borderPanel);
                    borderIcon.setImageResource(R.drawable.img_framesub);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, emojiPanel);
                    emojiIcon.setImageResource(R.drawable.img_emoji);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, textPanel);
                    textIcon.setImageResource(R.drawable.text1);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, flipPanel);
                    flipIcon.setImageResource(R.drawable.flip2);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, rotatePanel);
                    rotateIcon.setImageResource(R.drawable.rotate2);

                    initToolButtons();
                    this.editorFlipper.setDisplayedChild(1);
                }
                break;
            case R.id.iv_border:
                long borderSeconds = TimeUnit.MILLISECONDS.toSeconds(new Date().getTime() - lastActionTime.getTime());
                // The border panel (child 4) holds recyclerViewBorder, whose adapter onCreate
                // connected to FrameSelectListener.
                if (borderSeconds >= 30) {
                    initToolButtons();
                    this.editorFlipper.setDisplayedChild(4);
                    lastActionTime = new Date();
                }else{
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, blurPanel);
                    blurIcon.setImageResource(R.drawable.img_blur);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, filterPanel);
                    filterIcon.setImageResource(R.drawable.img_magic);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg1, borderPanel);
                    borderIcon.setImageResource(R.drawable.img_framesub);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, emojiPanel);
                    emojiIcon.setImageResource(R.drawable.img_emoji);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, textPanel);
                    textIcon.setImageResource(R.drawable.text1);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, flipPanel);
                    flipIcon.setImageResource(R.drawable.flip2);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, rotatePanel);
                    rotateIcon.setImageResource(R.drawable.rotate2);

                    initToolButtons();
                    this.editorFlipper.setDisplayedChild(4);
                }
                break;
            case R.id.iv_emoji:
                long emojiSeconds = TimeUnit.MILLISECONDS.toSeconds(new Date().getTime() - lastActionTime.getTime());
                // The emoji panel is child 5. showEmoji makes sure the emoji fragment looked up by
                // tag is visible.
                if (emojiSeconds >= 30) {
                    initToolButtons();
                    this.editorFlipper.setDisplayedChild(5);
                    this.showEmoji();
                    lastActionTime = new Date();
                }else{
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, blurPanel);
                    blurIcon.setImageResource(R.drawable.img_blur);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, filterPanel);
                    filterIcon.setImageResource(R.drawable.img_magic);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, borderPanel);
                    borderIcon.setImageResource(R.drawable.img_framesub);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg1, emojiPanel);
                    emojiIcon.setImageResource(R.drawable.img_emoji2);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, textPanel);
                    textIcon.setImageResource(R.drawable.text1);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, flipPanel);
                    flipIcon.setImageResource(R.drawable.flip2);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, rotatePanel);
                    rotateIcon.setImageResource(R.drawable.rotate2);

                    initToolButtons();
                    this.editorFlipper.setDisplayedChild(5);
                    this.showEmoji();
                }
                break;
            case R.id.iv_filter:
                long filterSeconds = TimeUnit.MILLISECONDS.toSeconds(new Date().getTime() - lastActionTime.getTime());
                // The filter panel is child 2. showFilter makes the tagged filter fragment
                // visible.
                if (filterSeconds >= 30) {
                    initToolButtons();
                    this.editorFlipper.setDisplayedChild(2);
                    this.showFilter();
                    lastActionTime = new Date();
                }else{
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, blurPanel);
                    blurIcon.setImageResource(R.drawable.img_blur);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg1, filterPanel);
                    filterIcon.setImageResource(R.drawable.img_magic2);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, borderPanel);
                    borderIcon.setImageResource(R.drawable.img_framesub);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, emojiPanel);
                    emojiIcon.setImageResource(R.drawable.img_emoji);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, textPanel);
                    textIcon.setImageResource(R.drawable.text1);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, flipPanel);
                    flipIcon.setImageResource(R.drawable.flip2);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, rotatePanel);
                    rotateIcon.setImageResource(R.drawable.rotate2);

                    initToolButtons();
                    this.editorFlipper.setDisplayedChild(2);
                    this.showFilter();
                }
                break;
            case R.id.iv_flip:
                long flipSeconds = TimeUnit.MILLISECONDS.toSeconds(new Date().getTime() - lastActionTime.getTime());
                // Each click flips once more, so two clicks restore the original. In this branch
                // the return happens whenever some bitmap exists, so the clock resets only when
                // both bitmaps are null.
                if (flipSeconds >= 30) {
                    initToolButtons();
                    this.editorFlipper.setDisplayedChild(7);
                    // When backupBitmap exists, both bitmaps flip and backupBitmap is the one
                    // displayed.
                    if (backupBitmap != null) {
                        currentBitmap = PhotoUtils.flipHorizontal(currentBitmap);
                        backupBitmap = PhotoUtils.flipHorizontal(backupBitmap);
                        mainImage.setImageBitmap(backupBitmap);
                        mainImage.invalidate();
                        return;
                    } else if (currentBitmap != null) {
                        currentBitmap = PhotoUtils.flipHorizontal(currentBitmap);
                        mainImage.setImageBitmap(currentBitmap);
                        mainImage.invalidate();
                        return;
                    }
                    lastActionTime = new Date();
                } else {
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, blurPanel);
                    blurIcon.setImageResource(R.drawable.img_blur);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, filterPanel);
                    filterIcon.setImageResource(R.drawable.img_magic);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, borderPanel);
                    borderIcon.setImageResource(R.drawable.img_framesub);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, emojiPanel);
                    emojiIcon.setImageResource(R.drawable.img_emoji);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, textPanel);
                    textIcon.setImageResource(R.drawable.text1);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg1, flipPanel);
                    flipIcon.setImageResource(R.drawable.img_flip);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, rotatePanel);
                    rotateIcon.setImageResource(R.drawable.rotate2);

                    initToolButtons();
                    this.editorFlipper.setDisplayedChild(7);
                    if (backupBitmap != null) {
                        currentBitmap = PhotoUtils.flipHorizontal(currentBitmap);
                        backupBitmap = PhotoUtils.flipHorizontal(backupBitmap);
                        mainImage.setImageBitmap(backupBitmap);
                        mainImage.invalidate();
                    } else if (currentBitmap != null) {
                        currentBitmap = PhotoUtils.flipHorizontal(currentBitmap);
                        mainImage.setImageBitmap(currentBitmap);
                        mainImage.invalidate();
                    }
                }
                break;

            case R.id.iv_rotate:
                long rotateSeconds = TimeUnit.MILLISECONDS.toSeconds(new Date().getTime() - lastActionTime.getTime());
                // Each click turns the image a further 90 degrees, so four clicks bring it back to
                // the start. When backupBitmap exists both rotate, but currentBitmap is the one
                // displayed, unlike flip.
                if (rotateSeconds >= 30) {
                    initToolButtons();
                    this.editorFlipper.setDisplayedChild(7);
                    if (backupBitmap != null) {
                        currentBitmap = PhotoUtils.rotate(currentBitmap, 90.0f);
                        backupBitmap = PhotoUtils.rotate(backupBitmap, 90.0f);
                        mainImage.setImageBitmap(currentBitmap);
                        mainImage.invalidate();
                        return;
                    } else if (currentBitmap != null) {
                        currentBitmap = PhotoUtils.rotate(currentBitmap, 90.0f);
                        mainImage.setImageBitmap(currentBitmap);
                        mainImage.invalidate();
                        return;
                    }
                    lastActionTime = new Date();
                }else{
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, blurPanel);
                    blurIcon.setImageResource(R.drawable.img_blur);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, filterPanel);
                    filterIcon.setImageResource(R.drawable.img_magic);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, borderPanel);
                    borderIcon.setImageResource(R.drawable.img_framesub);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, emojiPanel);
                    emojiIcon.setImageResource(R.drawable.img_emoji);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, textPanel);
                    textIcon.setImageResource(R.drawable.text1);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg, flipPanel);
                    flipIcon.setImageResource(R.drawable.flip2);
                    AppLog.setBackground(PhotoEditorAvity_movei.this, R.drawable.icon_bg1, rotatePanel);
                    rotateIcon.setImageResource(R.drawable.img_rotate);

                    initToolButtons();
                    this.editorFlipper.setDisplayedChild(7);
                    if (backupBitmap != null) {
                        currentBitmap = PhotoUtils.rotate(currentBitmap, 90.0f);
                        backupBitmap = PhotoUtils.rotate(backupBitmap, 90.0f);
                        mainImage.setImageBitmap(currentBitmap);
                        mainImage.invalidate();
                    } else if (currentBitmap != null) {
                        currentBitmap = PhotoUtils.rotate(currentBitmap, 90.0f);
                        mainImage.setImageBitmap(currentBitmap);
                        mainImage.invalidate();
                    }

                }
                break;
            // The Save button and the frame counter both lead to saveImage.
            case R.id.llSave:
                saveImage();
                break;
        }
    }

    /**
     * Sets up the whole screen in order. First comes the fullscreen window and content view, then
     * the screen size and blur helper, then the view bindings. After that it reads the image list,
     * loads the image, and adds the fragments and the frame list. loadFrame depends on the blur
     * helper and on initViews having run before it.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// Requesting feature

        // Fullscreen is set before setContentView, along with the no-title request above.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//set as full screen

        setContentView(R.layout.activy_photo_editor);
        lastActionTime = new Date();
        // The application context must be a MyApplication, or this cast throws ClassCastException.
        // The selected images and the save replacement both go through it.
        this.application = (MyApplication) getApplicationContext();

        new ImageGridAdapter(this);
        new AlbumAdapter(this);

        // This must run before initViews and loadImage, which size views from
        // AppConfig.screenWidth.
        AppConfig.loadScreenSize(this);

        // The blur helper is created once per process with a RenderScript context. Later
        // activities reuse it, and both blur methods throw without it.
        if (BlurHelper.instance == null) {
            BlurHelper.instance = new BlurHelper();
            BlurHelper.instance.renderScript = RenderScript.create(this);
        }

        // The seven panels and icons are bound here because every onClick branch rewrites their
        // backgrounds and images.
        blurPanel = findViewById(R.id.lin1);
        filterPanel = findViewById(R.id.lin2);
        borderPanel = findViewById(R.id.lin3);
        emojiPanel = findViewById(R.id.lin4);
        textPanel = findViewById(R.id.lin5);
        flipPanel = findViewById(R.id.lin6);
        rotatePanel = findViewById(R.id.lin7);

        blurIcon = findViewById(R.id.image1);
        filterIcon = findViewById(R.id.image2);
        borderIcon = findViewById(R.id.image3);
        emojiIcon = findViewById(R.id.image4);
        textIcon = findViewById(R.id.image5);
        flipIcon = findViewById(R.id.image6);
        rotateIcon = findViewById(R.id.image7);



        @SuppressLint("WrongConstant") ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
        }


        mainImage = findViewById(R.id.img_main);

        initViews();
        // The index of the image to edit, defaulting to 0 when the extra is missing.
        selectedPosition = getIntent().getIntExtra("pos", 0);

        ArrayList<ImageData> selectedImages = this.application.getSelectedImages();

        AppLog.builder("kkkkkkkk............selectedImages.........").append(selectedImages.size()).toString();

        // On a fresh activity imagePaths is null, so both lists are created new. If it is already
        // set, only imagePaths is cleared.
        if (this.imagePaths == null) {
            this.imagePaths = new ArrayList<>();
            indexList = new ArrayList<>();
        } else {
            this.imagePaths.clear();
        }
        // Copies each selected image's path in order and records its index. Three selected images
        // give three paths and an indexList of [0, 1, 2].
        for (int i = 0; i < selectedImages.size(); i++) {
            this.imagePaths.add(selectedImages.get(i).imagePath);
            indexList.add(i);
            String imageMessage = "kkkkkkkkkkk.....((ImageData) selectedImages.get(pos)).imagePath...." + selectedImages.get(selectedPosition).imagePath;
        }
        if (this.imagePaths != null) {
            loadFrame();
        } else {
            finish();
        }

        // The background and filter fragments are added hidden now, and the buttons show them
        // later.
        addBackgroundFragment();
        this.filterFragment = new FilterFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_filter, this.filterFragment, "Filter");
        transaction.hide(this.filterFragment);
        transaction.commit();

        // Position 0 is the "none" entry and positions 1 to 20 are frames. FrameSelectListener
        // uses the same positions, so entries must keep this order and the first entry must stay
        // the none choice.
        frameResIds = new int[]{

                R.drawable.icon_none,
                R.drawable.frame_1,
                R.drawable.frame_2,
                R.drawable.frame_3,
                R.drawable.frame_4,
                R.drawable.frame_5,
                R.drawable.frame_6,
                R.drawable.frame_7,
                R.drawable.frame_8,
                R.drawable.frame_9,
                R.drawable.frame_10,
                R.drawable.frame_11,
                R.drawable.frame_12,
                R.drawable.frame_13,
                R.drawable.frame_14,
                R.drawable.frame_15,
                R.drawable.frame_16,
                R.drawable.frame_17,
                R.drawable.frame_18,
                R.drawable.frame_19,
                R.drawable.frame_20,
        };
        // The orientation given to the constructor is replaced right away, so the frame list
        // scrolls horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        FrameAdapter frameAdapterEffect = new FrameAdapter(frameResIds, new FrameSelectListener(), getResources().getColor(R.color.black_light), getResources().getColor(R.color.backcustom), false, true);
        this.recyclerViewBorder.setLayoutManager(layoutManager);
        this.recyclerViewBorder.setAdapter(frameAdapterEffect);
        this.recyclerViewBorder.setItemAnimator(new DefaultItemAnimator());

        addEmojiFragment();
        addTextFragment();

        // Opens on the blur panel, replacing the child 7 set in initViews.
        this.editorFlipper.setDisplayedChild(1);
    }

    public int[] frameResIds;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * isShown and show belong to the fragment class. If the field's fragment is not showing, the
     * one registered under "Filter" is fetched again and shown. showEmoji does the same with
     * "Emoji".
     */
    public void showFilter() {
        if (!this.filterFragment.isShown()) {
            this.filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
            this.filterFragment.show();
        }
    }

    public void showEmoji() {
        if (!this.emojiFragment.isShown()) {
            this.emojiFragment = (EmojiFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
            this.emojiFragment.show();
        }
    }


    /**
     * Returns to child 7, the panel that flip and rotate also use.
     */
    public void hidePanel() {
        this.editorFlipper.setDisplayedChild(7);
        initToolButtons();
    }

    @SuppressLint({"ResourceType"})
    public void setMainImage(Bitmap bitmap) {
        this.mainImage.setImageBitmap(bitmap);
        // Clears the photo area's background so only the bitmap shows inside it.
        this.mirrorLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Turns the typed text into an image sticker. Empty text does nothing. The EditText is
     * stripped of background, cursor, selection and error state so that the snapshot drawn next
     * shows only the text.
     */
    public void addTextSticker(EditText editText) {
        if (editText.getText().toString().length() != 0) {
            editText.setBackgroundColor(getResources().getColor(R.color.transparent));

            editText.setCursorVisible(false);

            editText.setSelectAllOnFocus(false);

            editText.setError(null);

            editText.setSelected(false);

            editText.clearComposingText();
            // Bitmap.createBitmap throws IllegalArgumentException if the EditText has not been
            // laid out and its width or height is 0.
            Bitmap bitmap = Bitmap.createBitmap(editText.getWidth(), editText.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            // Laying the view out at the origin makes draw paint it at (0, 0) in the new bitmap,
            // whatever its place on screen.
            editText.layout(0, 0, editText.getWidth(), editText.getHeight());
            editText.draw(c);
            StickerView sticker = new StickerView(this, false);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawARGB(0, 0, 0, 0);
            Paint paint = new Paint();
            paint.setAlpha(1);
            canvas.drawBitmap(newBitmap, 0.0f, 0.0f, paint);
            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            sticker.setBitmap(newBitmap);
            // The sticker is given a view that fills mainLayout. onTop below reuses these same
            // params when it re-adds the sticker.
            android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.mainLayout.addView(sticker, params);
            // stickerInfo is replaced for every new text sticker. The listener below acts on its
            // own sticker, not on the one in stickerInfo.
            this.stickerInfo = new StickerInfo(sticker, bitmap);
            // Only one sticker is in edit mode at a time. The previous one loses it before the new
            // one gains it.
            if (this.activeSticker != null) {
                this.activeSticker.setInEdit(false);
            }
            this.activeSticker = sticker;
            this.activeSticker.setInEdit(true);

            sticker.setOperationListener(new StickerView.StickerOperationListener() {
                @Override
                public void onTop(StickerView stickerView) {
                    // Removing and re-adding the sticker makes it mainLayout's last child, which
                    // is drawn on top of the others.
                    PhotoEditorAvity_movei.this.mainLayout.removeView(stickerView);
                    PhotoEditorAvity_movei.this.mainLayout.addView(stickerView, params);
                }

                @Override
                public void onDeleteClick() {
                    // Removes this listener's own text sticker.
                    PhotoEditorAvity_movei.this.mainLayout.removeView(sticker);
                }

                // Switching edit mode off and then on again leaves the tapped sticker in edit
                // mode. Other stickers are not changed.
                @Override
                public void onEdit(StickerView stickerView) {
                    stickerView.setInEdit(false);
                    stickerView.setInEdit(true);
                }
            });
        }
    }

    /**
     * Handles taps in the frame list. Position 0 clears the frame overlay, and any higher position
     * loads that frame into it. For example, position 3 loads frame_3.
     */
    public class FrameSelectListener implements FrameAdapter.FrameClickListener {
        public FrameSelectListener() {
        }

        @Override
        public void onFrameSelected(int position) {
            if (position > 0) {
                try {
                    // Glide loads the image in the background and the callback sets it on
                    // frameOverlay. A fast second tap could therefore be followed by the earlier
                    // load's result.
                    Glide.with(PhotoEditorAvity_movei.this)
                            .asBitmap()
                            .load(frameResIds[position])
                            .into(new SimpleTarget() {
                                @Override
                                public void onResourceReady(Object resource, Transition transition) {
                                    frameOverlay.setImageBitmap((Bitmap) resource);
                                }
                            });
                } catch (NullPointerException error) {
                    error.printStackTrace();
                }
            } else if (position == 0) {
                frameOverlay.setImageResource(R.color.transparent);
            }
        }
    }

    /**
     * Resizes the square photo area as the bar moves, keeping width and height equal. It is
     * attached only after loadImage has created mirrorParams.
     */
    public class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {
        public SizeSeekListener() {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Odd values are raised to the next even number. For example, 881 becomes 882, and at
            // the maximum an odd screen width of 1081 gives 1082.
            if (progress % 2 != 0) {
                ++progress;
            }
            mirrorParams.height = progress;
            mirrorParams.width = progress;
            mirrorLayout.setLayoutParams(mirrorParams);
            mirrorLayout.invalidate();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }


    /**
     * Adds a drawable as a new image sticker filling mainLayout and makes it the one in edit mode.
     */
    public void addStickerImage(int res) {
        // this.stickerView always points to the image sticker created last. Delete below removes
        // the sticker whose handle was tapped.
        this.stickerView = new StickerView(this, false);
        this.stickerView.setImageResource(res);



        android.widget.RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.mainLayout.addView(this.stickerView, layoutParams);
        // The listener holds this final copy, so delete removes this particular sticker even after
        // the field points to a newer one.
        final StickerView stickerViewEdit = this.stickerView;
        if (this.activeSticker != null) {
            this.activeSticker.setInEdit(false);
        }
        this.activeSticker = stickerViewEdit;
        this.activeSticker.setInEdit(true);
        stickerViewEdit.setOperationListener(new StickerView.StickerOperationListener() {
            // Image stickers do nothing on onTop, while text stickers are moved to the front.
            @Override
            public void onTop(StickerView stickerView) {

            }

            @Override
            public void onDeleteClick() {
                PhotoEditorAvity_movei.this.mainLayout.removeView(stickerViewEdit);

            }

            @Override
            public void onEdit(StickerView stickerView) {
                stickerView.setInEdit(false);
                stickerView.setInEdit(true);
            }
        });
    }
    /**
     * Receives the background image loaded by loadBackground and shows it at 20% opacity over the
     * photo. The cast is needed because SimpleTarget is used here without a type argument.
     */
    public class BitmapTarget extends SimpleTarget {
        @Override
        public void onResourceReady(Object resource, Transition transition) {
            backgroundOverlay.setImageBitmap((Bitmap) resource);
            backgroundOverlay.setAlpha(0.2f);
        }
    }

    /**
     * The export job used by saveImage. invoke starts the drawing and finish hides the progress
     * and closes the editor.
     */
    public class SaveJob implements ExportJob {

        @Override
        public void invoke(VideoExportActivity ctx) {
            // Called on the export's background thread: the layout is drawn on the UI thread.
            ctx.runOnUiThread(new SaveRunnable());
        }

        @Override
        public void finish() {
            // This closes the activity through the outer instance, so the editor leaves after the
            // job finishes.
            hideProgress();
            PhotoEditorAvity_movei.this.finish();
        }

        public class SaveRunnable implements Runnable {
            @Override
            public void run() {
                String savedPath = null;
                // The bitmap takes its width from mainLayout and its height from rootLayout, and
                // then rootLayout with all its children is drawn into it.
                Bitmap bitmap = Bitmap.createBitmap(mainLayout.getWidth(), rootLayout.getHeight(), Bitmap.Config.ARGB_8888);
                rootLayout.draw(new Canvas(bitmap));

                String filepath = str_Savepath;
                try {
                    // If the file cannot be created, for example because the temp folder is
                    // missing, FileNotFoundException is caught and savedPath stays null.
                    FileOutputStream fileOutputStream = new FileOutputStream(new File(filepath));
                    // Full-quality JPEG. The stream is written to str_Savepath, which saveImage
                    // set to the temp folder plus the index.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    savedPath = filepath;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // On an I/O failure savedPath is still null, and the selected image keeps its
                // photo.
                if (savedPath == null) {
                    return;
                }
                str_Savepath = savedPath;
                AppLog.builder("kkkkkkkk.......str_SavePath....C08003....").append(str_Savepath).toString();
                // The new path replaces the entry at the same index. If the list no longer has
                // that index, the exception is caught and the list is left unchanged.
                try {
                    ImageData imageData = new ImageData();
                    imageData.imagePath = str_Savepath;
                    application.replaceSelectedImage(imageData, selectedPosition);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
