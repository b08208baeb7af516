/*
 * Holds five fixed int constants, music through music4, with consecutive values.
 */
package app.ads;

public final class MusicResources {
    public static final int music = 2131623936;
    public static final int music1 = 2131623937;
    public static final int music2 = 2131623938;
    public static final int music3 = 2131623939;
    public static final int music4 = 2131623940;
}
