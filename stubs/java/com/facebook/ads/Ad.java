// Stand-in for the Audience Network SDK interface com.facebook.ads.Ad: ads never fill, nothing is shown.
package com.facebook.ads;

public interface Ad {
}
