/*
 * Shows the "My Creation" screen: a fullscreen activity whose toolbar navigation icon goes back,
 * which calls AdManager.showInterstitial on create and holds a two-page tab strip. onCreate builds
 * a TabPagerAdapter over the support fragment manager and hands it to the ViewPager. It then links
 * the TabLayout to the pager, so the tabs take their labels from getPageTitle. Page 0 gets a
 * VideoFragment and page 1 an AlbumFragment.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.MyCreation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import app.ads.AdManager;
import app.album.AlbumFragment;
import app.video.maker.ui.creation.VideoFragment;

import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welnolin.musicvideomaker.R;
import android.support.design.widget.TabLayout;

public class MyCreationTab_movei extends AppCompatActivity {
    public TabLayout tabLayout;
    public Toolbar toolbar;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen, passed as both value and mask.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activ_mycreation);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        this.toolbar.setTitle("My Creation");
        // A tap on the navigation icon runs onBackPressed, so it leaves the same way as the system
        // back key.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCreationTab_movei.this.onBackPressed();
            }
        });
        AdManager.showInterstitial(this, true);
        this.tabLayout = findViewById(R.id.tabs);
        this.viewPager = findViewById(R.id.viewpager);
        TextView default_song = findViewById(R.id.default_song);
        TextView offline = findViewById(R.id.offline);
        TextView Online = findViewById(R.id.Online);
        // The Context argument is not kept by the adapter's constructor; only the fragment manager
        // is passed on.
        this.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), this));
        // With only two pages, a limit of 2 keeps both fragments alive while the pager is shown.
        this.viewPager.setOffscreenPageLimit(2);
        // Called after setAdapter, so the tabs are built from this adapter's two titles.
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.setSmoothScrollingEnabled(true);
    }

    /**
     * FragmentPagerAdapter keeps the fragments it has made in the fragment manager and calls
     * getItem only when a page's fragment is not already there.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public String[] titles = new String[]{"Video", "Photo"};

        // page count
        @Override
        public int getCount() {
            // Fixed count; it must stay equal to the titles length and to the cases handled in
            // getItem.
            return 2;
        }

        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
        }

        // tab title
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are in the same order as the pages built in getItem(), so position 0 is Video.
            return this.titles[position];
        }

        // fragment shown on the tab
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new VideoFragment();
            }
            // getCount() reports two pages, so only 0 and 1 are ever asked for.
            if (position != 1) {
                return null;
            }
            return new AlbumFragment();
        }
    }
}
