/*
 * Checks under Robolectric that ConfigReader.readValue returns a string saved through
 * MyApplication.prefs, and an empty string for a key that was never saved.
 */
package app.config;

import android.app.Application;

import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConfigReaderTest {

    @Test
    public void readsWhatTheAppStoredAndEmptyWhenUnset() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes at once, so the read that follows sees the value.
        MyApplication.prefs.putString("category_name", "dpMaker").commit();
        assertEquals("dpMaker", new ConfigReader().readValue(app, "category_name"));
        assertEquals("", new ConfigReader().readValue(app, "sub_categories_frame_image_path"));
    }
}
