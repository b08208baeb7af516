/*
 * Handles a tap on a frame category item by mapping host.activity.pos 1 to 6 to a section key and
 * sending it, with the tapped position, to Photos_movei. It raises the shared framesLoaded flag,
 * which makes EditorNavigateListener open the frame editor after the photo is picked. The current
 * activity is finished after the picker starts.
 */
package app.frame.listeners;

import android.content.Intent;
import android.view.View;

import com.welnolin.musicvideomaker.FrameMaker_movi.Photos_movei;
import com.welnolin.musicvideomaker.FrameMaker_movi.SubFrameAcity_movei;

public class FrameCategoryListener implements View.OnClickListener {
    public final SubFrameAcity_movei.FrameAdapter host;
    public final int position;

    public FrameCategoryListener(SubFrameAcity_movei.FrameAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(host.activity, Photos_movei.class);
        if (host.activity.pos == 1) {
            i.putExtra("key", "aniversary");
            i.putExtra("pos", position);
        } else if (host.activity.pos == 2) {
            i.putExtra("key", "birthday");
            i.putExtra("pos", position);
        } else if (host.activity.pos == 3) {
            i.putExtra("key", "cricket");
            i.putExtra("pos", position);
        } else if (host.activity.pos == 4) {
            i.putExtra("key", "love");
            i.putExtra("pos", position);
        } else if (host.activity.pos == 5) {
            i.putExtra("key", "missyou");
            i.putExtra("pos", position);
        } else if (host.activity.pos == 6) {
            i.putExtra("key", "sorry");
            i.putExtra("pos", position);
        }
        // Set on every tap, even when pos is outside 1 to 6 and the intent carries no extras.
        SubFrameAcity_movei.framesLoaded = true;
        host.activity.startActivity(i);
        host.activity.finish();
    }
}
