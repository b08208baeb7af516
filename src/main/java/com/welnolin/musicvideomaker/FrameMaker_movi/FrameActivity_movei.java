/*
 * Shows a full-screen menu of six category buttons for frame templates. Each tap starts
 * SubFrameAcity_movei with an int "pos" extra from 1 to 6 and finishes this screen. onCreate
 * requests no title bar and full screen, inflates the layout and sets up the toolbar, whose
 * navigation icon acts as Back. It then wires the buttons through bindViews and requests an
 * interstitial from AdManager.
 */
package com.welnolin.musicvideomaker.FrameMaker_movi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import android.support.v7.app.AppCompatActivity;

import app.ads.AdManager;

import com.welnolin.musicvideomaker.R;

public class FrameActivity_movei extends AppCompatActivity {
    public TextView anniversaryButton, birthdayButton, cricketButton, loveButton, missButton, sorryButton;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing the flag as both value and mask changes only the fullscreen bit and leaves the
        // other window flags as they were.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activy_frame);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // This runs after setContentView so that the six findViewById lookups find the inflated
        // buttons. An id missing from the layout would return null, and the matching
        // setOnClickListener call would throw.
        bindViews();
        AdManager.showInterstitial(FrameActivity_movei.this, true);
    }

    public void bindViews() {
        anniversaryButton = findViewById(R.id.Aniversary);
        birthdayButton = findViewById(R.id.birthday);
        cricketButton = findViewById(R.id.cricket);
        loveButton = findViewById(R.id.love);
        missButton = findViewById(R.id.miss);
        sorryButton = findViewById(R.id.sorry);
        anniversaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FrameActivity_movei.this, SubFrameAcity_movei.class);
                // Category code 1 is read back by the frame grid screen under the same "pos" key.
                intent.putExtra("pos", 1);
                startActivity(intent);
                // Finishing here means Back from the frame grid skips this menu.
                finish();
            }
        });
        birthdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FrameActivity_movei.this, SubFrameAcity_movei.class);
                intent.putExtra("pos", 2);
                startActivity(intent);
                finish();
            }
        });
        cricketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FrameActivity_movei.this, SubFrameAcity_movei.class);
                intent.putExtra("pos", 3);
                startActivity(intent);
                finish();
            }
        });
        loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FrameActivity_movei.this, SubFrameAcity_movei.class);
                intent.putExtra("pos", 4);
                startActivity(intent);
                finish();
            }
        });
        missButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FrameActivity_movei.this, SubFrameAcity_movei.class);
                // Codes 5 and 6 exist only in this frame menu, while the picture menu stops at 4.
                intent.putExtra("pos", 5);
                startActivity(intent);
                finish();
            }
        });
        sorryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FrameActivity_movei.this, SubFrameAcity_movei.class);
                // Code 6 is the sorry category and the highest code sent from this screen.
                intent.putExtra("pos", 6);
                startActivity(intent);
                finish();
            }
        });
    }
}
