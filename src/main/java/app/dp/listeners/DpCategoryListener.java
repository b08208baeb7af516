/*
 * Handles a tap on a DP category item. It builds an intent for Photos_movei carrying the section
 * key chosen by host.activity.pos and the tapped position. It then sets the shared editorLaunched
 * flag, so the later photo pick opens the DP editor, starts the picker and finishes the current
 * activity.
 */
package app.dp.listeners;

import android.content.Intent;
import android.view.View;

import com.welnolin.musicvideomaker.DpMaker_movi.SubDpActivity_movei;
import com.welnolin.musicvideomaker.FrameMaker_movi.Photos_movei;

public class DpCategoryListener implements View.OnClickListener {
    public final SubDpActivity_movei.ImageAdapter host;
    public final int position;

    public DpCategoryListener(SubDpActivity_movei.ImageAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(host.activity, Photos_movei.class);
        // Only pos 1 to 4 select a key; any other value launches the picker with neither extra
        // set.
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
        }
        SubDpActivity_movei.editorLaunched = true;
        host.activity.startActivity(i);
        host.activity.finish();
    }
}
