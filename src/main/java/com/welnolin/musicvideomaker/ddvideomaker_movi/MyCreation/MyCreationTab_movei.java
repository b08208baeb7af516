package com.welnolin.musicvideomaker.ddvideomaker_movi.MyCreation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdManager;
import app.album.AlbumFragment;
import app.video.maker.ui.creation.VideoFragment;

import b.b.k.l;
import b.l.a.h;
import b.l.a.n;

import com.welnolin.musicvideomaker.R;
import com.google.android.material.tabs.TabLayout;

public class MyCreationTab_movei extends l {
    public TabLayout tabLayout;
    public Toolbar toolbar;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is no title; it must be requested before setContentView or the call throws.
        requestWindowFeature(1);
        // Flag 1024 is fullscreen, passed as both value and mask.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activ_mycreation);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(this.toolbar);
        this.toolbar.setTitle("My Creation");
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCreationTab_movei.this.onBackPressed();
            }
        });
        AdManager.showInterstitial(this, true);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        TextView default_song = (TextView) findViewById(R.id.default_song);
        TextView offline = (TextView) findViewById(R.id.offline);
        TextView Online = (TextView) findViewById(R.id.Online);
        this.viewPager.setAdapter(new TabPagerAdapter(l(), this));
        // A limit of 2 is more than the two pages, so both fragments stay alive once created.
        this.viewPager.setOffscreenPageLimit(2);
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.setSmoothScrollingEnabled(true);
    }

    public class TabPagerAdapter extends n {
        public String[] titles = new String[]{"Video", "Photo"};

        // page count
        @Override
        public int a() {
            return 2;
        }

        public TabPagerAdapter(h fm, Context context) {
            super(fm);
        }

        // tab title
        @Override
        public CharSequence a(int position) {
            // Titles are in the same order as the pages built in b(), so position 0 is Video.
            return this.titles[position];
        }

        // fragment shown on the tab
        @Override
        public Fragment b(int position) {
            if (position == 0) {
                return new VideoFragment();
            }
            // a() reports two pages, so only 0 and 1 are ever asked for.
            if (position != 1) {
                return null;
            }
            return new AlbumFragment();
        }
    }
}
