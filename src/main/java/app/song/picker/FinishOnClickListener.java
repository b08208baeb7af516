/*
 * Dialog button listener that finishes the activity hosting the given SongSelectFragment,
 * whichever button is pressed.
 */
package app.song.picker;

import android.content.DialogInterface;

public class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final SongSelectFragment fragment;

    public FinishOnClickListener(SongSelectFragment songSelectFragment) {
        this.fragment = songSelectFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.getActivity().finish();
    }
}
