/*
 * Acts on message 1 from a song picker, whose obj is the audio path and arg1 its duration. If
 * ArrangePhotosActiy_movi.arranged is set, the song is stored as the app's selected music and
 * VideoEditorAity_movei opens. Otherwise the file is registered in MediaStore, the new uri is
 * returned as Song_Activitygmen's OK result and the song is stored too. Either branch finishes
 * Song_Activitygmen.activity. Messages with any other what are ignored, and false is always
 * returned.
 */
package app.song.picker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.welnolin.musicvideomaker.Song_movi.Song_Activitygmen;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.ArrangePhotosActiy_movi;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.MyApplication;

import java.io.File;

public class SongDownloadHandler implements Handler.Callback {
    public final SongAdapter adapter;

    public SongDownloadHandler(SongAdapter adapter) {
        this.adapter = adapter;
    }

    // Message 1 carries the chosen audio path in obj and its duration in arg1
    @Override
    public boolean handleMessage(Message m) {
        if (m.what == 1) {
            // Resetting what to 0 means a second pass over the same message finds nothing to do.
            m.what = 0;
            String path;
            int duration;
            if (ArrangePhotosActiy_movi.arranged) {
                path = (String) m.obj;
                duration = m.arg1;
                Intent intent = new Intent(adapter.context, VideoEditorAity_movei.class);
                // selectedSong and mediaValues are static in SongAdapter, so these writes are seen
                // by every adapter and by SongCategoryFragment.
                adapter.selectedSong.label = path;
                // arg1 is already in milliseconds, as the other branch stores it.
                adapter.selectedSong.duration = duration;
                MyApplication.instance.setSelectedMusic(adapter.selectedSong);
                adapter.context.startActivity(intent);
                Song_Activitygmen.activity.finish();
            } else {
                path = (String) m.obj;
                duration = m.arg1;
                // The title is the last name element; for example "/sdcard/x/song.mp3" gives
                // "song.mp3".
                String name = new File(path).getName();
                adapter.mediaValues = new ContentValues();
                adapter.mediaValues.put(MediaStore.MediaColumns.DATA, path);
                adapter.mediaValues.put(MediaStore.MediaColumns.TITLE, name);
                adapter.mediaValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                adapter.mediaValues.put(MediaStore.Audio.AudioColumns.DURATION, duration);
                adapter.mediaValues.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);

                // The insert uses the mediaValues just built, so it must come after the puts
                // above.
                Song_Activitygmen.activity.setResult(Activity.RESULT_OK, new Intent().setData(adapter.context.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(path), adapter.mediaValues)));

                adapter.selectedSong.label = path;
                adapter.selectedSong.duration = duration;
                MyApplication.instance.setSelectedMusic(adapter.selectedSong);
                Song_Activitygmen.activity.finish();
            }
        }
        return false;
    }
}
