// Stand-in for the AdMob SDK class com.google.android.gms.ads.VideoOptions: ads never fill, nothing is shown.
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
