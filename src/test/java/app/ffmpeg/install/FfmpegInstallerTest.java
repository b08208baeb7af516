/*
 * Tests FfmpegInstaller under Robolectric. install is called with a callback that records success,
 * error and finished, and the helper waits for finished before returning that record. The tests
 * check that the ffmpeg asset is copied and runs, that a file of unknown kind already at the
 * target path is replaced, and how CpuArch.fromChecksum maps checksums.
 */
package app.ffmpeg.install;

import android.app.Application;

import com.welnolin.musicvideomaker.TestHost;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FfmpegInstallerTest {

    /**
     * The path callbacks are ignored; the order of the reports shows that onSuccess came before
     * onFinished.
     */
    private List<String> install(Application app) throws Exception {
        final List<String> reports = new ArrayList<>();
        new FfmpegInstaller(app).install(new MyApplication.InstallCallback() {
            public void onSuccess() { reports.add("success"); }
            public void onPathSuccess(String path) { }
            public void onError() { reports.add("error"); }
            public void onPathError(String path) { }
            public void onFinished() { reports.add("finished"); }
        });
        // Waits through TestHost.await until finished is recorded, so callbacks that arrive after
        // install returns are still collected.
        TestHost.await(() -> reports.contains("finished"));
        return reports;
    }

    @Test
    public void copiesTheBinaryAndReportsSuccess() throws Exception {
        Application app = TestHost.registerStandIns();
        assertEquals("[success, finished]", install(app).toString());
        File ffmpeg = new File(FfmpegPaths.getFfmpegPath(app));
        // The copy must be executable and must actually run, with ffmpeg -version exiting 0.
        assertTrue(ffmpeg.canExecute());
        Process version = new ProcessBuilder(ffmpeg.getPath(), "-version").start();
        assertEquals(0, version.waitFor());
    }

    @Test
    public void replacesABinaryOfNoKnownArchitecture() throws Exception {
        Application app = TestHost.registerStandIns();
        File ffmpeg = new File(FfmpegPaths.getFfmpegPath(app));
        ffmpeg.getParentFile().mkdirs();
        // A file of four junk bytes sits at the binary's path before install runs.
        try (FileOutputStream out = new FileOutputStream(ffmpeg)) {
            out.write("junk".getBytes());
        }
        assertEquals("[success, finished]", install(app).toString());
        try (InputStream asset = app.getAssets().open("ffmpeg")) {
            // Equal lengths show that the junk was replaced by the whole asset.
            assertEquals(asset.available(), ffmpeg.length());
        }
    }

    @Test
    public void checksumPicksTheArchitecture() {
        assertEquals(CpuArch.x86_64, CpuArch.fromChecksum("3F486973998CA951B735CB0C0DD58E05424C81D4"));
        // Both null and a string that matches no known checksum give NONE.
        assertEquals(CpuArch.NONE, CpuArch.fromChecksum(null));
        assertEquals(CpuArch.NONE, CpuArch.fromChecksum("abc"));
    }
}
