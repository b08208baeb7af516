/*
 * Shows the music entry of the editor's panel: it inflates the fragt_video layout, hides its
 * recycler list and makes the music row visible. Tapping the row posts message 1 to the editor's
 * static musicHandler, which decides what happens next. The fragment keeps no state beyond its two
 * view references.
 */
package app.editor.handlers;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;

public class VideoFragment extends Fragment {

    public LinearLayout linearLayout;

    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragt_video, viewGroup, false);
        this.recyclerView = rootView.findViewById(R.id.recyclerview);
        this.linearLayout = rootView.findViewById(R.id.music);
        this.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh Message is built for each tap because a sent Message belongs to the
                // queue until it is handled.
                Message message = new Message();
                message.what = 1;
                VideoEditorAity_movei.musicHandler.sendMessage(message);
            }
        });
        this.linearLayout = rootView.findViewById(R.id.music);
        this.linearLayout.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
        return rootView;
    }
}
