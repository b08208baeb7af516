/*
 * Lets the user pick photos for a video: an album list and a four-column photo grid share one area
 * and are swapped by visibility, while a second four-column grid shows the photos picked so far.
 * The picked list lives in the shared MyApplication instance, not in this class. The three
 * ItemCallback listeners keep the count label and the other grid in step whenever an adapter
 * reports a click. The create and next buttons both need at least three picks before createVideo
 * either returns to the preview caller or moves on to the arranging screen. Backing out from the
 * album list may first show an interstitial ad, and dismissing that ad closes the screen.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.util.AppLog;
import app.ui.ItemCallback;
import app.ui.adapter.AlbumAdapter;
import app.ui.adapter.FolderAdapter;
import app.ui.adapter.PhotoAdapter;

import b.u.PhotoUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.emptyRecyclerview;

import java.io.File;

public class SelectPhotosActivity extends AppCompatActivity {

    /**
     * The album list and the photo grid; onBackPressed swaps their visibility to move between the
     * two levels. Because these fields are static, they outlive this instance and refer to the
     * views of the screen that was created most recently.
     */
    public static RecyclerView imagesListView;
    public static RecyclerView albumListView;
    public ImageView backButton;
    public Button clearButton;
    public FolderAdapter imageAdapter;
    public emptyRecyclerview selectedImagesView;
    public PhotoAdapter selectedAdapter;
    public TextView nextButton, createButton;
    /**
     * fromPreview depends only on whether the launching intent has the extra; paused is set in
     * onPause and cleared by the next onResume.
     */
    public boolean fromPreview = false, paused = false;
    public MyApplication app;
    public CustomTexew_movi countText;
    public AlbumAdapter albumAdapter;
    public InterstitialAd interstitialAd;

    public void loadInterstitialAd(Context context) {
        // The ad id is read from a string resource. Each call replaces any earlier ad object;
        // onCreate calls this once for each screen instance.
        interstitialAd = new InterstitialAd(context, AppLog.builder("").append(context.getResources().getString(R.string.inter_facebook_videomaker_backpress)).toString());
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

                finishSelection();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                AppLog.builder("Interstitial ad failed to load: ").append(adError.getErrorMessage()).toString();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Load the Interstitial Ad
        interstitialAd.loadAd();
    }

    public final void finishSelection() {
        finish();
    }

    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        // A GONE album list means one album's photo grid is showing, so back returns to the album
        // list instead of leaving the screen.
        if (albumListView.getVisibility() == View.GONE) {
            albumListView.setVisibility(View.VISIBLE);
            imagesListView.setVisibility(View.GONE);
        } else {
            // Check if the interstitialAd has been initialized
            if (interstitialAd != null) {
                if (interstitialAd.isAdLoaded()) {
                    // Closing is left to onInterstitialDismissed, so the screen stays open while
                    // the ad is on display.
                    interstitialAd.show();  // Show the ad when it is loaded
                } else {
                    // The ad isn't loaded, so leave without showing it
                    finishSelection();
                }
            } else {
                // If no ad is initialized, leave directly
                finishSelection();
            }

        }
    }

    @SuppressLint("WrongConstant")
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activi_photo_selection);
        // The shared application instance is initialised before it is stored and before any
        // adapter or label reads the selection from it.
        MyApplication.instance.init();
        this.app = MyApplication.instance;
        this.fromPreview = getIntent().hasExtra("extra_from_preview");
        this.countText = findViewById(R.id.count_imgs);
        this.backButton = findViewById(R.id.back);
        this.nextButton = findViewById(R.id.next_button);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        createButton = findViewById(R.id.all_clr);
        albumListView = findViewById(R.id.image_album_view);
        imagesListView = findViewById(R.id.imagesList);
        this.selectedImagesView = findViewById(R.id.selected_imgV);
        findViewById(R.id.main_layout);
        this.clearButton = findViewById(R.id.clr_btn);
        // If an adapter constructor throws, the error is only printed and that field stays null.
        try {
            this.albumAdapter = new AlbumAdapter(this);
            this.imageAdapter = new FolderAdapter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.selectedAdapter = new PhotoAdapter(this);
        albumListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        albumListView.setItemAnimator(new DefaultItemAnimator());
        albumListView.setAdapter(this.albumAdapter);
        imagesListView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        imagesListView.setItemAnimator(new DefaultItemAnimator());
        imagesListView.setAdapter(this.imageAdapter);
        this.selectedImagesView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        this.selectedImagesView.setItemAnimator(new DefaultItemAnimator());
        this.selectedImagesView.setAdapter(this.selectedAdapter);
        // The label shows the shared selection size; with five picks it reads "Selected Photo 5".
        this.countText.setText(AppLog.builder("Selected Photo ").append(String.valueOf(this.app.getSelectedImages().size())).toString());
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clearSelection();
            }
        });
        try {
            // An album click redraws the photo grid, a photo click updates the count and the
            // picked grid, and a click in the picked grid updates the count and the photo grid.
            this.albumAdapter.callback = new RefreshImagesListener();
            this.imageAdapter.callback = new ImagePickedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.selectedAdapter.clickHandler = new SelectionChangeListener();
        createButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The check is inclusive: three picks go on to createVideo, while two show the
                // toast and stay on the screen.
                if (app.getSelectedImages().size() >= 3) {
                    createVideo();
                } else {
                    Toast.makeText(getApplicationContext(), "Select More Than 3 Photos For Create Video", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Uses the same threshold of three as the create button, so the two buttons behave the
        // same.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (app.getSelectedImages().size() >= 3) {
                    createVideo();
                } else {
                    Toast.makeText(getApplicationContext(), "Select More Than 3 Photos For Create Video", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Initializing the Ad

        loadInterstitialAd(this);
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    public void onResume() {
        super.onResume();
        // update runs before any adapter is notified, so the redraws read the shared app in its
        // refreshed state.
        this.app.update();
        if (this.imageAdapter != null) {
            this.imageAdapter.notifyDataSetChanged();
        }
        this.selectedAdapter.notifyDataSetChanged();
        // Only a resume that follows a pause rewrites the count. On the first resume after
        // onCreate, paused is still false and the label set in onCreate stays.
        if (this.paused) {
            this.paused = false;
            this.countText.setText(AppLog.builder("Selected Photo ").append(String.valueOf(this.app.getSelectedImages().size())).toString());
            this.imageAdapter.notifyDataSetChanged();
            this.selectedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * From preview, returns RESULT_OK to the caller and opens nothing. Otherwise it makes
     * sure the temp_video folder exists under external storage, passes that path to PhotoUtils.clearFolder, and
     * replaces this screen with ArrangePhotosActiy_movi.
     */
    public void createVideo() {
        if (this.fromPreview) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoToVideo/temp_video");
        if (!file.exists()) {
            file.mkdirs();
        }
        PhotoUtils.clearFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoToVideo/temp_video");
        // finish runs after the next screen is started, so going back from that screen does not
        // land here again.
        startActivity(new Intent(getApplicationContext(), ArrangePhotosActiy_movi.class));
        finish();
    }

    public void clearSelection() {
        // Removes from the last index down to 0 so that removing an item never shifts the indexes
        // still to visit; a size of 3 removes 2, then 1, then 0, and an empty list skips the loop.
        int i = this.app.getSelectedImages().size() - 1;
        while (i >= 0) {
            this.app.removeSelectedImage(i);
            i--;
        }
        // The label is set straight to zero instead of reading the size again.
        this.countText.setText("Selected Photo 0");
        this.selectedAdapter.notifyDataSetChanged();
        this.imageAdapter.notifyDataSetChanged();
    }

    /**
     * Both onCreateView overrides only pass through to the superclass.
     */
    public View onCreateView(View view, String name, Context context, AttributeSet attributeSet) {

        return super.onCreateView(view, name, context, attributeSet);
    }

    public View onCreateView(String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(name, context, attributeSet);
    }

    @SuppressWarnings("deprecation")
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The next item clears the selection and then falls through: neither check below matches
        // it, so the superclass handles it too.
        if (itemId == R.id.next) {
            clearSelection();
        }
        // The action bar's up button. From preview it returns RESULT_OK; otherwise it clears
        // app.items and updates the app before closing.
        if (itemId == android.R.id.home) {
            if (fromPreview) {
                setResult(RESULT_OK);
                finish();
            } else {
                this.app.items.clear();
                this.app.update();
                finish();
            }
        } else if (itemId == R.id.menu_done) {
            // Returning false for menu_done marks the event as not handled here and skips the
            // superclass call.
            return false;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Set as the album adapter's callback; it ignores the view and the item and only redraws the
     * photo grid.
     */
    public class RefreshImagesListener implements ItemCallback<Object> {
        @Override
        public void onItemClick(View view, Object item) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Set as the photo grid adapter's callback; it rereads the shared selection size for the label
     * and redraws the picked grid.
     */
    public class ImagePickedListener implements ItemCallback<Object> {
        @Override
        public void onItemClick(View view, Object item) {
            countText.setText(AppLog.builder("Selected Photo ").append(String.valueOf(app.getSelectedImages().size())).toString());
            selectedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Set as the picked grid's click handler; after a change there, it refreshes the label and
     * redraws the photo grid against the new selection.
     */
    public class SelectionChangeListener implements ItemCallback<Object> {
        @Override
        public void onItemClick(View view, Object item) {
            countText.setText(AppLog.builder("Selected Photo ").append(String.valueOf(app.getSelectedImages().size())).toString());
            imageAdapter.notifyDataSetChanged();
        }
    }
}
