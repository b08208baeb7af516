/*
 * Lists fixed per-frame durations from 1.0 to 4.0 seconds in half-second steps as radio rows. Each
 * bind checks the row whose value equals VideoEditorAity_movei.frameDuration and attaches
 * listeners that carry that row's value. The static frameDuration is the only selection state; the
 * adapter keeps none of its own. Rows are inflated with the editor activity's inflater, so
 * VideoEditorAity_movei.instance must be set before the list is shown.
 */
package app.editor.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.VideoEditorAity_movei;

public class DurationFragment extends Fragment {


    public class DurationAdapter extends RecyclerView.Adapter {

        /**
         * Seven entries; positions 0 to 6 map to 1.0 through 4.0 seconds.
         */
        public Float[] durations = {1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f};

        public class DurationViewHolder extends RecyclerView.ViewHolder  {

            public RadioButton radioButton;

            public RadioButton secondRadioButton;

            public RelativeLayout rowLayout;

            public TextView durationText;

            public DurationViewHolder(View itemView) {
                super(itemView);
                this.radioButton = itemView.findViewById(R.id.checkText);
                this.durationText = itemView.findViewById(R.id.durationtext);
                // Looks up the same id as radioButton, so both fields refer to one view.
                this.secondRadioButton = itemView.findViewById(R.id.checkText);
                this.rowLayout = itemView.findViewById(R.id.dur);
            }

        }

        @Override
        public int getItemCount() {
            return this.durations.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return new DurationViewHolder(VideoEditorAity_movei.instance.inflater.inflate(R.layout.listdurion, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            boolean checked;
            DurationViewHolder durationHolder = (DurationViewHolder) holder;
            float duration = this.durations[position];
            // Formatted with one decimal in the default locale, e.g. 2.5 becomes "2.5 Second";
            // some locales print a comma instead of the dot.
            durationHolder.durationText.setText(String.format("%.1f Second", duration));
            RadioButton radioButton = durationHolder.radioButton;
            // Exact float comparison works because every listed value is a multiple of 0.5 and
            // exact in binary, so it matches when frameDuration was set from one of them.
            if (duration == VideoEditorAity_movei.frameDuration) {
                checked = true;
            } else {
                checked = false;
            }
            radioButton.setChecked(checked);
            // The row and its radio button get different listener types, both built with this
            // row's duration.
            durationHolder.rowLayout.setOnClickListener(new DurationClickListener(this, duration));
            durationHolder.secondRadioButton.setOnClickListener(new OptionClickListener(this, duration));
        }
    }

    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The two argument strings are read but not kept.
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragt_video, viewGroup, false);
        this.recyclerView = rootView.findViewById(R.id.recyclerview);
        this.recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is made each time the view is created; the selection survives because it
        // lives in the static frameDuration.
        this.recyclerView.setAdapter(new DurationAdapter());
        return rootView;
    }
}
