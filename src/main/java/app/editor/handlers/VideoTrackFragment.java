/*
 * Fragment that shows a ThemeAdapter's items in a single horizontal row, using the same
 * fragt_video layout as the frame list. The adapter is built from the static
 * VideoEditorAity_movei.instance, so the editor must have set it before onCreateView runs.
 */
package app.editor.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;

import app.ui.adapter.ThemeAdapter;

public class VideoTrackFragment extends Fragment {
    public ThemeAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Looks up param1 and param2 only if arguments exist; a fragment made without arguments skips
     * the lookup.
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
        this.recyclerView = rootView.findViewById(R.id.recyclerview);
        // Uses the static instance rather than getActivity(), so the adapter sees whatever editor
        // that field holds.
        this.adapter = new ThemeAdapter(VideoEditorAity_movei.instance);
        // Span count 1 with horizontal orientation gives a single horizontal row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        return rootView;
    }

    public void onDetach() {
        super.onDetach();
    }
}
