/*
 * Hosts a three-page song picker: a ViewPager holding DefaultSongFragment, SongSelectFragment and
 * CategoryTabsFragment, labelled by a TabLayout and by three TextView tabs. Tapping a TextView
 * moves the pager and recolours the tabs. Every page change, whether from a tap or a swipe,
 * recolours them again and stops and resets whichever static MediaPlayer fields of the other pages
 * are still playing. onCreate also stores the activity in two static fields, so other classes can
 * reach the running instance.
 */
package com.welnolin.musicvideomaker.Song_movi;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import app.song.picker.CategoryTabsFragment;
import app.song.picker.DefaultSongFragment;
import app.song.picker.SongAdapter;
import app.song.picker.SongSelectFragment;

import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welnolin.musicvideomaker.R;
import android.support.design.widget.TabLayout;

public class Song_Activitygmen extends AppCompatActivity {
    public Toolbar toolbar;

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public TextView defaultSongTab, offlineTab, onlineTab;

    /**
     * Both statics are assigned in onCreate, so each new instance overwrites them and they point
     * at the most recently created activity.
     */
    public static Song_Activitygmen instance;

    public static Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.actiy_tab_song);

        instance = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Shows the navigation icon, whose taps the listener above turns into onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.tabs);
        activity = this;


        viewPager = findViewById(R.id.viewpager);
        defaultSongTab = findViewById(R.id.default_song);
        offlineTab = findViewById(R.id.offline);
        onlineTab = findViewById(R.id.Online);


        // Pages are created on demand through SongPagerAdapter.getItem; the adapter does not keep
        // the context it is given.
        viewPager.setAdapter(new SongPagerAdapter(getSupportFragmentManager(), this));
        // With three pages and a limit of two, each page stays within range of whichever page is
        // current. All three fragments therefore stay created and their players outlive a page
        // switch, which is why onPageSelected stops them.
        viewPager.setOffscreenPageLimit(2);
        // Runs after setAdapter, so the tabs are built at once from the adapter's count and from
        // the titles returned by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);


        // The chosen tab turns black and the other two white. The same colouring runs again in
        // onPageSelected, which fires when setCurrentItem actually changes the page.
        defaultSongTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewPager.setCurrentItem(0, true);
                defaultSongTab.setTextColor(getResources().getColor(R.color.black));
                offlineTab.setTextColor(getResources().getColor(R.color.white));
                onlineTab.setTextColor(getResources().getColor(R.color.white));

            }
        });

        offlineTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewPager.setCurrentItem(1, true);
                offlineTab.setTextColor(getResources().getColor(R.color.black));
                defaultSongTab.setTextColor(getResources().getColor(R.color.white));
                onlineTab.setTextColor(getResources().getColor(R.color.white));

            }
        });

        onlineTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewPager.setCurrentItem(2, true);
                onlineTab.setTextColor(getResources().getColor(R.color.black));
                offlineTab.setTextColor(getResources().getColor(R.color.white));
                defaultSongTab.setTextColor(getResources().getColor(R.color.white));
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPx) {
            }

            // highlights the chosen tab and stops the players of the other pages
            @Override
            public void onPageSelected(int pos) {
                // The branches cover only 0 to 2, the positions that getCount allows.
                if (pos == 0) {
                    defaultSongTab.setTextColor(getResources().getColor(R.color.black));
                    offlineTab.setTextColor(getResources().getColor(R.color.white));
                    onlineTab.setTextColor(getResources().getColor(R.color.white));
                } else if (pos == 1) {
                    viewPager.setCurrentItem(1, true);
                    offlineTab.setTextColor(getResources().getColor(R.color.black));
                    defaultSongTab.setTextColor(getResources().getColor(R.color.white));
                    onlineTab.setTextColor(getResources().getColor(R.color.white));
                } else if (pos == 2) {
                    onlineTab.setTextColor(getResources().getColor(R.color.black));
                    offlineTab.setTextColor(getResources().getColor(R.color.white));
                    defaultSongTab.setTextColor(getResources().getColor(R.color.white));
                }

                // Each branch stops only a player that is non-null and playing; a paused or idle
                // one is left alone. After reset, a MediaPlayer is idle and needs a new data
                // source and prepare before it can play again. Page 0 leaves
                // DefaultSongFragment.player untouched.
                if (pos == 0) {
                    if (SongSelectFragment.previewPlayer != null && SongSelectFragment.previewPlayer.isPlaying()) {
                        SongSelectFragment.previewPlayer.stop();
                        SongSelectFragment.previewPlayer.reset();
                    }

                    if (SongAdapter.player != null && SongAdapter.player.isPlaying()) {
                        String pageLog = "........1......pos :: " + pos;
                        SongAdapter.player.stop();
                        SongAdapter.player.reset();
                    }

                }


                // Page 1 leaves SongSelectFragment.previewPlayer untouched and stops the other two
                // players.
                if (pos == 1) {
                    String pageLog = "........1......pos :: " + pos;

                    if (DefaultSongFragment.player != null && DefaultSongFragment.player.isPlaying()) {
                        DefaultSongFragment.player.stop();
                        DefaultSongFragment.player.reset();
                    }


                    if (SongAdapter.player != null && SongAdapter.player.isPlaying()) {
                        String playerLog = "........1......pos :: " + pos;
                        SongAdapter.player.stop();
                        SongAdapter.player.reset();
                    }

                }


                // Page 2 leaves SongAdapter.player untouched and stops the default player and the
                // preview player.
                if (pos == 2) {
                    if (DefaultSongFragment.player != null && DefaultSongFragment.player.isPlaying()) {

                        DefaultSongFragment.player.stop();
                        DefaultSongFragment.player.reset();
                    }

                    if (SongSelectFragment.previewPlayer != null && SongSelectFragment.previewPlayer.isPlaying()) {

                        SongSelectFragment.previewPlayer.stop();
                        SongSelectFragment.previewPlayer.reset();
                    }

                }
            }
        });
    }

    /**
     * FragmentPagerAdapter calls getItem only the first time a position is needed; after that, the
     * FragmentManager reuses the fragment it holds, so pages are not rebuilt on every swipe.
     */
    public class SongPagerAdapter extends FragmentPagerAdapter {
        public String[] titles = new String[]{"DEFAULT", "OFFLINE", "ONLINE"};

        public SongPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position runs from 0 to 2, and the titles must stay in the same order as the cases
            // in getItem.
            return titles[position];
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {

                case 0:
                    return new DefaultSongFragment();
                case 1:
                    return new SongSelectFragment();
                case 2:
                    return new CategoryTabsFragment();
                // Not reached while getCount returns 3.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Fixed at three. Adding a page needs a new title, a new case in getItem and a new
            // branch in onPageSelected.
            return 3;
        }
    }
}
