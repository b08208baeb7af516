package com.welnolin.musicvideomaker.ddvideomaker_movi.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTexew_movi extends TextView {
    public CustomTexew_movi(Context context) {
        super(context);
        applyCustomFont();
    }

    public CustomTexew_movi(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    public CustomTexew_movi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont();
    }

    /**
     * Every constructor runs this and loads the font from assets again, asking for bold on top of
     * that face.
     */
    public void applyCustomFont() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/Aller_Rg.ttf"), Typeface.BOLD);
    }
}
