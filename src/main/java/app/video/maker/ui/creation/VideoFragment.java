/*
 * Builds a one-column list of the saved videos when the view is created.
 * MyVideoCreationActi_movei.loadVideos fills a fresh list, which VideoListAdapter then shows. The
 * recycler view also gets an empty-list view, an animator and pixel spacing, all from this layout
 * and its resources.
 */
package app.video.maker.ui.creation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.model.SegmentInfo;
import app.ui.SpacingDecoration;
import app.ui.adapter.VideoListAdapter;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei.emptyRecyclerview;
import com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.MyVideoCreationActi_movei;

import java.util.ArrayList;

/**
 * The Video tab of MyCreationTab_movei: the made videos, listed as MyVideoCreationActi_movei lists
 * them; a tap opens the final video screen, the row menu shares or deletes.
 */
public class VideoFragment extends Fragment {

    public emptyRecyclerview videoAlbumView;
    public ArrayList<SegmentInfo> videoList;
    public VideoListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragt_creation_video, container, false);
        this.videoAlbumView = view.findViewById(R.id.VideoAlbum);
        // A new list is made each time the view is created, so returning to the tab loads the
        // videos again rather than adding to the old rows.
        this.videoList = new ArrayList<>();
        // The static loader fills this list object, and the adapter below is given the same
        // object.
        MyVideoCreationActi_movei.loadVideos(getActivity(), this.videoList);

        // A grid with one span lays the rows out as a single column.
        this.videoAlbumView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        this.videoAlbumView.setEmptyView(view.findViewById(R.id.LinearEmptylist));
        this.videoAlbumView.setItemAnimator(new DefaultItemAnimator());
        // The spacing is read from the dimen resource as whole pixels.
        this.videoAlbumView.addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.spacing)));
        this.adapter = new VideoListAdapter(getActivity(), this.videoList);
        this.videoAlbumView.setAdapter(this.adapter);
        return view;
    }
}
