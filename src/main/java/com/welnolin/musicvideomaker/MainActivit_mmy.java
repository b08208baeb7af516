package com.welnolin.musicvideomaker;

import android.os.Bundle;

import b.b.k.l;

public class MainActivit_mmy extends l {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          // Only inflates activ_main_mmsd; this activity adds no behaviour of its own.
          setContentView(R.layout.activ_main_mmsd);
    }
}
