/*
 * Shows the activ_main_mmsd layout and adds no behaviour of its own.
 */
package com.welnolin.musicvideomaker;

import android.os.Bundle;

import android.support.v7.app.AppCompatActivity;

public class MainActivit_mmy extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          setContentView(R.layout.activ_main_mmsd);
    }
}
