/*
 * Tests SoundFile on the bundled mp3. It checks the frame count, the sample rate and the byte
 * offsets of frames, and copies a run of frames to a new file. It also checks that a file
 * SoundFile cannot read as mp3 gives null and that a missing path throws FileNotFoundException.
 */
package app.core.media.lib.editor.audio.wave;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileNotFoundException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SoundFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // A real mp3 of the app: ID3v2 tag, an Info frame, 269 Layer III frames at 44100 Hz; the
    // frame positions were read with ffprobe.
    private static final String MUSIC = "src/main/res/raw/music.mp3";

    @Test
    public void readsTheFramesAndCopiesARunOfThem() throws Exception {
        SoundFile sound = SoundFile.create(MUSIC, fraction -> true);
        assertEquals(269, sound.getNumFrames());
        assertEquals(44100, sound.getSampleRate());
        assertEquals(253, sound.getSeekableFrameOffset(0));
        assertEquals(10701, sound.getSeekableFrameOffset(50));
        assertEquals(31599, sound.getSeekableFrameOffset(150));
        // The offset one past the last frame equals the file length.
        assertEquals(new File(MUSIC).length(), sound.getSeekableFrameOffset(269));

        File out = tmp.newFile("cut.mp3");
        sound.writeFile(out, 50, 100);
        // Starting at frame 50 and copying 100 frames covers bytes 10701 up to 31599 (where frame
        // 150 starts), so the copy holds exactly 20898 bytes.
        assertEquals(31599 - 10701, out.length());
        assertEquals(100, SoundFile.create(out.getPath(), fraction -> true).getNumFrames());
    }

    @Test
    public void otherFormatsGiveNullAndAMissingFileThrows() throws Exception {
        // An empty file, here named tone.wav, gives null rather than an exception.
        assertNull(SoundFile.create(tmp.newFile("tone.wav").getPath(), fraction -> true));
        try {
            SoundFile.create(new File(tmp.getRoot(), "gone.mp3").getPath(), fraction -> true);
            throw new AssertionError("no exception");
        } catch (FileNotFoundException expected) {
        }
    }
}
