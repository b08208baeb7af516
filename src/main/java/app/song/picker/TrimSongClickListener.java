/*
 * Handles a tap on a SongSelectFragment song row. It sets the trimRequested and recordPath
 * statics, then opens the MusicPlayer trimmer with the song's path, duration and "main" set to
 * true. A duration of zero shows a toast instead and opens nothing. The extras use the same keys
 * as SongClickListener.
 */
package app.song.picker;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welnolin.musicvideomaker.CustomTrimr_movi.MusicPlayer;

public class TrimSongClickListener implements View.OnClickListener {

    public final SongSelectFragment.SongAdapter adapter;

    public final int position;

    public TrimSongClickListener(SongSelectFragment.SongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Both statics are set before the duration check, so a rejected click still marks the
        // trimmer's result as due to this tab and changes recordPath.
        SongSelectFragment.trimRequested = true;
        SongSelectFragment.recordPath = this.adapter.songs.get(this.position).label;
        // The duration is in milliseconds, cast from long to int for the intent extra.
        int duration = (int) this.adapter.songs.get(this.position).duration;
        // Only an exact zero is rejected here; any other value reaches the trimmer.
        if (duration == 0) {
            Toast.makeText(this.adapter.context, "Duration must be required......", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this.adapter.fragment.getActivity(), MusicPlayer.class);
        intent.putExtra("path_to_trim", SongSelectFragment.recordPath);
        intent.putExtra("duration_to_trim", duration);
        intent.putExtra("main", true);
        // Started from the fragment held by the adapter, so its host activity launches the
        // trimmer.
        this.adapter.fragment.startActivity(intent);
    }
}
