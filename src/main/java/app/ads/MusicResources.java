package app.ads;

import com.welnolin.musicvideomaker.R;

/**
 * The raw song resource ids, music to music4.
 */
public final class MusicResources {
    public static final int music = R.raw.music;
    public static final int music1 = R.raw.music1;
    public static final int music2 = R.raw.music2;
    public static final int music3 = R.raw.music3;
    public static final int music4 = R.raw.music4;
}
