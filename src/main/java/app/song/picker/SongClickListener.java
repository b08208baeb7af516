/*
 * Handles a tap on a default song row. It records the position and duration on the adapter and
 * publishes the song's path to DefaultSongFragment.currentPath. It then opens the MusicPlayer
 * trimmer with that path, the duration in milliseconds and "main" set to true, started from the
 * adapter's outer fragment.
 */
package app.song.picker;

import android.content.Intent;
import android.view.View;

import com.welnolin.musicvideomaker.CustomTrimr_movi.MusicPlayer;

import app.util.AppLog;

public class SongClickListener implements View.OnClickListener {

    public final int position;

    public final DefaultSongFragment.SongListAdapter adapter;

    public SongClickListener(DefaultSongFragment.SongListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.currentSelectedItem = this.position;
        AppLog.builder("kkk.......i........").append(this.position).toString();
        DefaultSongFragment.currentPath = this.adapter.items.get(this.position).label;
        this.adapter.duration = this.adapter.items.get(this.position).duration;
        // The long in milliseconds is cast to int; for example, 180000 ms stays 180000, since only
        // durations of about 24 days or more would exceed the int range.
        int duration = (int) this.adapter.duration;
        String durationLog = "kkkkkk....dur......................." + duration;
        Intent intent = new Intent(this.adapter.fragment.getActivity(), MusicPlayer.class);
        intent.putExtra("path_to_trim", DefaultSongFragment.currentPath);
        intent.putExtra("duration_to_trim", duration);
        intent.putExtra("main", true);
        this.adapter.fragment.startActivity(intent);
    }
}
