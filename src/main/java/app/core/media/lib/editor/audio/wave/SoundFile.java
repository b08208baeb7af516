package app.core.media.lib.editor.audio.wave;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Locale;

/**
 * The app's own mp3 reader and writer. It decodes no audio: it walks the MPEG audio Layer III
 * frames of the file (MPEG 1, 2 and 2.5), keeps each frame's byte offset and length, and takes the
 * loudest global gain of the frame's side information as the frame's gain. That is enough to draw
 * the waveform, to turn a frame into a byte offset of the file and to copy a run of frames into a
 * new, shorter mp3. An ID3v2 tag at the start, a Xing/Info/VBRI header frame and trailing tags are
 * not counted as frames.
 */
public class SoundFile {

    /** Told how far the reading has got; returning false stops it. */
    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    // kbit/s by the bitrate index of the header, Layer III; 0 marks free format and bad values.
    public static final int[] BITRATES_MPEG1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    public static final int[] BITRATES_MPEG2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    // Hz by the sample rate index for MPEG 1; MPEG 2 halves them and MPEG 2.5 quarters them.
    public static final int[] SAMPLERATES_MPEG1 = {44100, 48000, 32000, 0};

    public File inputFile;
    public long fileSize;
    public int numFrames;
    public int[] frameOffsets = new int[64];
    public int[] frameLens = new int[64];
    public int[] frameGains = new int[64];
    public int sampleRate;
    public int samplesPerFrame = 1152;
    public ProgressListener progressListener;

    // A window of the file, so the frame walk does not read the disk byte by byte.
    private RandomAccessFile raf;
    private final byte[] window = new byte[65536];
    private long windowStart = -1;
    private int windowLen;

    /**
     * Reads the frames of an mp3 file. Returns null for a file whose name has no extension or an
     * extension other than mp3; throws for a file that is missing or cannot be read.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        String[] components = file.getName().toLowerCase(Locale.ENGLISH).split("\\.");
        if (components.length < 2 || !components[components.length - 1].equals("mp3")) {
            return null;
        }
        SoundFile soundFile = new SoundFile();
        soundFile.progressListener = listener;
        soundFile.readFile(file);
        return soundFile;
    }

    public int getNumFrames() {
        return numFrames;
    }

    /** One gain (0..255) per frame, in frame order; the array may be longer than the frame count. */
    public int[] getFrameGains() {
        return frameGains;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    /**
     * The byte offset where the given frame starts: the first frame for 0 or less, the end of the
     * last frame for the frame count or more, and -1 when the file has no frames.
     */
    public int getSeekableFrameOffset(int frame) {
        if (numFrames == 0) {
            return -1;
        }
        if (frame <= 0) {
            return frameOffsets[0];
        }
        if (frame >= numFrames) {
            return frameOffsets[numFrames - 1] + frameLens[numFrames - 1];
        }
        return frameOffsets[frame];
    }

    /**
     * Copies numFrames frames from startFrame on into outputFile, which is made or overwritten. The
     * range is cut to the frames the file has.
     */
    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        int first = Math.max(0, startFrame);
        int last = Math.min(this.numFrames, startFrame + Math.max(0, numFrames));
        byte[] buffer = new byte[4096];
        try (RandomAccessFile in = new RandomAccessFile(inputFile, "r");
             OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile))) {
            for (int i = first; i < last; i++) {
                if (buffer.length < frameLens[i]) {
                    buffer = new byte[frameLens[i]];
                }
                in.seek(frameOffsets[i]);
                in.readFully(buffer, 0, frameLens[i]);
                out.write(buffer, 0, frameLens[i]);
            }
        }
    }

    public void readFile(File file) throws IOException {
        inputFile = file;
        fileSize = file.length();
        numFrames = 0;
        byte[] head = new byte[48];
        raf = new RandomAccessFile(file, "r");
        try {
            long pos = id3v2Length();
            // True while the walk runs from frame to frame; after skipped bytes a header must be
            // followed by another one (or the end of the file) to count.
            boolean inSync = false;
            while (pos + 4 <= fileSize) {
                if (progressListener != null && !progressListener.reportProgress((double) pos / fileSize)) {
                    break;
                }
                int got = read(pos, head, head.length);
                int len = frameLength(head, got);
                if (len <= 0 || pos + len > fileSize || (!inSync && !frameFollows(pos + len))) {
                    inSync = false;
                    pos++;
                    continue;
                }
                inSync = true;
                if (!isInfoFrame(head, got)) {
                    setFormat(head);
                    addFrame((int) pos, len, gain(head, got));
                }
                pos += len;
            }
        } finally {
            raf.close();
            raf = null;
        }
    }

    private void addFrame(int offset, int len, int gain) {
        if (numFrames == frameOffsets.length) {
            int size = numFrames * 2;
            frameOffsets = Arrays.copyOf(frameOffsets, size);
            frameLens = Arrays.copyOf(frameLens, size);
            frameGains = Arrays.copyOf(frameGains, size);
        }
        frameOffsets[numFrames] = offset;
        frameLens[numFrames] = len;
        frameGains[numFrames] = gain;
        numFrames++;
    }

    private boolean frameFollows(long pos) throws IOException {
        if (pos + 4 > fileSize) {
            return true;
        }
        byte[] next = new byte[4];
        return frameLength(next, read(pos, next, 4)) > 0;
    }

    /** The length of the ID3v2 tag at the start of the file, 0 if there is none. */
    private long id3v2Length() throws IOException {
        byte[] h = new byte[10];
        if (read(0, h, 10) < 10 || h[0] != 'I' || h[1] != 'D' || h[2] != '3') {
            return 0;
        }
        // A sync-safe size: 7 bits per byte, without the 10-byte header and the footer.
        long size = ((h[6] & 0x7f) << 21) | ((h[7] & 0x7f) << 14) | ((h[8] & 0x7f) << 7) | (h[9] & 0x7f);
        return 10 + size + ((h[5] & 0x10) != 0 ? 10 : 0);
    }

    /** Takes the sample rate and samples per frame from a frame's header. */
    private void setFormat(byte[] b) {
        int version = (b[1] >> 3) & 3;
        sampleRate = SAMPLERATES_MPEG1[(b[2] >> 2) & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        samplesPerFrame = version == 3 ? 1152 : 576;
    }

    /**
     * The length in bytes of the Layer III frame whose header starts b, or 0 if b holds no valid
     * header (free-format frames are not read).
     */
    private static int frameLength(byte[] b, int got) {
        if (got < 4 || (b[0] & 0xff) != 0xff || (b[1] & 0xe0) != 0xe0) {
            return 0;
        }
        int version = (b[1] >> 3) & 3;     // 3 MPEG 1, 2 MPEG 2, 0 MPEG 2.5, 1 reserved
        int layer = (b[1] >> 1) & 3;       // 1 is Layer III
        int bitrateIndex = (b[2] >> 4) & 15;
        int rateIndex = (b[2] >> 2) & 3;
        if (version == 1 || layer != 1 || rateIndex == 3) {
            return 0;
        }
        int kbps = version == 3 ? BITRATES_MPEG1[bitrateIndex] : BITRATES_MPEG2[bitrateIndex];
        if (kbps == 0) {
            return 0;
        }
        int rate = SAMPLERATES_MPEG1[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        int samples = version == 3 ? 1152 : 576;
        int padding = (b[2] >> 1) & 1;
        return samples / 8 * kbps * 1000 / rate + padding;
    }

    /** Where the side information of the frame starts, after the header and its CRC. */
    private static int sideInfoStart(byte[] b) {
        return (b[1] & 1) == 0 ? 6 : 4;
    }

    private static int sideInfoLength(byte[] b) {
        boolean mpeg1 = ((b[1] >> 3) & 3) == 3;
        boolean mono = ((b[3] >> 6) & 3) == 3;
        return mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
    }

    /** A Xing, Info or VBRI header frame: it carries the file's frame count, no sound. */
    private static boolean isInfoFrame(byte[] b, int got) {
        int at = sideInfoStart(b) + sideInfoLength(b);
        return tagAt(b, got, at, "Xing") || tagAt(b, got, at, "Info") || tagAt(b, got, 36, "VBRI");
    }

    private static boolean tagAt(byte[] b, int got, int at, String tag) {
        if (at + 4 > got) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (b[at + i] != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The largest global_gain of the frame's granules and channels, read from its side
     * information: MPEG 1 has two granules of 59 bits per channel, MPEG 2 and 2.5 one of 63 bits;
     * the gain is the 8 bits after part2_3_length (12) and big_values (9).
     */
    private static int gain(byte[] b, int got) {
        boolean mpeg1 = ((b[1] >> 3) & 3) == 3;
        int nch = ((b[3] >> 6) & 3) == 3 ? 1 : 2;
        int start = sideInfoStart(b) * 8;
        int bit;
        if (mpeg1) {
            bit = start + 9 + (nch == 1 ? 5 : 3) + 4 * nch;
        } else {
            bit = start + 8 + (nch == 1 ? 1 : 2);
        }
        int granules = mpeg1 ? 2 : 1;
        int blockBits = mpeg1 ? 59 : 63;
        int gain = 0;
        for (int g = 0; g < granules * nch; g++) {
            int at = bit + g * blockBits + 21;
            if (at + 8 > got * 8) {
                break;
            }
            gain = Math.max(gain, bits(b, at, 8));
        }
        return gain;
    }

    private static int bits(byte[] b, int bitOffset, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int at = bitOffset + i;
            value = (value << 1) | ((b[at >> 3] >> (7 - (at & 7))) & 1);
        }
        return value;
    }

    /** Copies up to n bytes of the file from pos into dst; returns how many there were. */
    private int read(long pos, byte[] dst, int n) throws IOException {
        if (windowStart < 0 || pos < windowStart || pos + n > windowStart + windowLen) {
            raf.seek(pos);
            windowStart = pos;
            windowLen = 0;
            int r;
            while (windowLen < window.length && (r = raf.read(window, windowLen, window.length - windowLen)) > 0) {
                windowLen += r;
            }
        }
        int available = (int) Math.min(n, windowStart + windowLen - pos);
        System.arraycopy(window, (int) (pos - windowStart), dst, 0, Math.max(0, available));
        return Math.max(0, available);
    }
}
