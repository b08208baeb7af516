/*
 * Builds the song list for one category. Each time the view is created, it clears songs and
 * refills it, in source order, with the entries of HomeActivity_movei.songs whose folder equals
 * categoryId, then shows them through a SongAdapter. Clearing first keeps a recreated view from
 * listing songs twice. A handler is also set up that, on message 1, inserts
 * SongAdapter.mediaValues into MediaStore at SongAdapter.downloadPath and returns the new uri as
 * the activity's OK result before finishing it.
 */
package app.song.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.model.MediaInfo;
import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.HomeActivity_movei;

import java.util.ArrayList;

/**
 * Shows the songs of the category whose id is the "param1" argument, picked out of
 * HomeActivity_movei.songs.
 */
public class SongCategoryFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";

    public ArrayList<MediaInfo> songs = new ArrayList<>();
    public ArrayList<String> songNames;
    public RecyclerView recyclerView;
    public String categoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read once in onCreate, which runs before onCreateView builds the list that depends
            // on it.
            categoryId = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmenttegory__song, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        songs.clear();
        for (int i = 0; i < HomeActivity_movei.songs.size(); i++) {
            // If no argument was given, categoryId stays null and no song matches.
            if (HomeActivity_movei.songs.get(i).folder.equals(categoryId)) {
                songs.add(HomeActivity_movei.songs.get(i));
            }
        }
        // The list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // songNames is passed as it stands; the adapter's constructor keeps only the context and
        // songs.
        SongAdapter adapter = new SongAdapter(getContext(), songs, songNames);
        recyclerView.setAdapter(adapter);
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message m) {
                if (m.what == 1) {
                    // what is reset to 0 and false is returned, so the message still goes on to
                    // the handler's own handling.
                    m.what = 0;
                    getActivity().setResult(Activity.RESULT_OK, new Intent().setData(getActivity().getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(SongAdapter.downloadPath), SongAdapter.mediaValues)));
                    getActivity().finish();
                }
                return false;
            }
        });
        return view;
    }
}
