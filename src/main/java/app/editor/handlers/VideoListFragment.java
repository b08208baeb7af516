/*
 * Fragment that lists a FrameAdapter's items in one horizontal row inside the fragt_video layout.
 * onCreateView reads two static VideoEditorAity_movei fields, viewPager and instance, so the video
 * editor must set both before this fragment builds its view.
 */
package app.editor.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;

import app.util.AppLog;
import app.ui.adapter.FrameAdapter;

public class VideoListFragment extends Fragment {
    public FrameAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Looks up param1 and param2 only when arguments were supplied; a fragment created without
     * arguments skips the lookup.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragt_video, viewGroup, false);
        LinearLayout linearLayout = rootView.findViewById(R.id.music);
        this.recyclerView = rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Throws if the static viewPager is still null, because getCurrentItem is called on it
        // before the adapter is built.
        AppLog.builder("kkkkkkk..........viewpager.getCurrentItem()...........")
                .append(VideoEditorAity_movei.viewPager.getCurrentItem()).toString();
        // The editor comes from the static instance, not getActivity(), so the adapter uses
        // whatever that field holds.
        this.adapter = new FrameAdapter(VideoEditorAity_movei.instance);
        // Span count 1 with horizontal orientation lays the items out in a single horizontal
        // row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        return rootView;
    }

    public void onDetach() {
        super.onDetach();
    }
}
