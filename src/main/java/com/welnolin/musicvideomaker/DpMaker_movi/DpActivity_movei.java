/*
 * Shows a full-screen menu of four category buttons for picture templates. Each tap starts
 * SubDpActivity_movei with an int "pos" extra from 1 to 4 and then finishes this screen. onCreate
 * sets the window flags, inflates the layout and wires the buttons through bindViews. It then
 * makes the toolbar's navigation icon act as Back and requests an interstitial from AdManager.
 */
package com.welnolin.musicvideomaker.DpMaker_movi;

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

public class DpActivity_movei extends AppCompatActivity {
    public TextView anniversaryButton, birthdayButton, cricketButton, loveButton;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The flag is passed as both value and mask, so only the fullscreen bit of the window
        // flags changes and the status bar is hidden.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dpactivity);
        // This runs after setContentView because findViewById returns null until the layout is
        // inflated, and a null button would make setOnClickListener throw.
        bindViews();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's navigation icon does the same as the system Back key.
                onBackPressed();
            }
        });
        // This runs last, after the layout and all listeners are in place, with this activity as
        // the context.
        AdManager.showInterstitial(DpActivity_movei.this, true);
    }

    public void bindViews() {
        anniversaryButton = findViewById(R.id.Aniversary);
        birthdayButton = findViewById(R.id.birthday);
        cricketButton = findViewById(R.id.cricket);
        loveButton = findViewById(R.id.love);
        anniversaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DpActivity_movei.this, SubDpActivity_movei.class);
                // The number is the category code that SubDpActivity_movei reads back with
                // getIntExtra, and 1 selects the anniversary images. A missing extra would read as
                // 0, which matches no category there.
                intent.putExtra("pos", 1);
                startActivity(intent);
                // Finishing removes this menu from the back stack, so leaving the grid screen does
                // not return here.
                finish();
            }
        });
        birthdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DpActivity_movei.this, SubDpActivity_movei.class);
                // Code 2 selects the birthday list and array in the grid screen.
                intent.putExtra("pos", 2);
                startActivity(intent);
                finish();
            }
        });
        cricketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DpActivity_movei.this, SubDpActivity_movei.class);
                // Code 3 selects the cricket images.
                intent.putExtra("pos", 3);
                startActivity(intent);
                finish();
            }
        });
        loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DpActivity_movei.this, SubDpActivity_movei.class);
                // Code 4 selects the love images, the highest code the grid screen handles.
                intent.putExtra("pos", 4);
                startActivity(intent);
                finish();
            }
        });
    }
}
