/*
 * On a tap, records the row's song as SongAdapter's shared selection and file name and sets
 * pendingPlay. It then calls fetchAndPlay, which downloads the song or opens the trimmer.
 */
package app.song.picker;

import android.view.View;

public class SongItemClickListener implements View.OnClickListener {
    public final SongAdapter adapter;
    public final int position;

    public SongItemClickListener(SongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String songName = adapter.songs.get(position).fileName;
        adapter.selectedSong = adapter.songs.get(position);
        adapter.fileName = adapter.selectedSong.fileName;
        adapter.pendingPlay = true;
        adapter.fetchAndPlay();
    }
}
