/*
 * The photo editor's emoji panel. onCreate takes both the context and the editor from the host
 * activity. onCreateView fills a four-column grid from EMOJIS through EmojiAdapter, and a tapped
 * cell's drawable id goes to editor.addStickerImage. show sets shown and commits a show
 * transaction on the host's support fragment manager; no code in this class sets shown back to
 * false.
 */
package app.video.maker.ui.core.editor.panel.sticker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.PhotoEditorAvity_movei;

/**
 * The emoji panel of the photo editor: a grid of emoji art; a tap adds that emoji as a sticker.
 */
public class EmojiFragment extends Fragment {
    /**
     * The grid shows these drawables in this order. The eight entries fill two rows of four.
     */
    public static final int[] EMOJIS = new int[]{
            R.drawable.pe_emoji_1, R.drawable.pe_emoji_2, R.drawable.pe_emoji_3, R.drawable.pe_emoji_4,
            R.drawable.pe_emoji_5, R.drawable.pe_emoji_6, R.drawable.pe_emoji_7, R.drawable.pe_emoji_8};

    public Context context;
    public PhotoEditorAvity_movei editor;
    public boolean shown;
    public RecyclerView recyclerView;

    public boolean isShown() {
        return shown;
    }

    public void show() {
        shown = true;
        // show needs onCreate to have run first, because context is only set there.
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.show(this);
        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The host must be a PhotoEditorAvity_movei, or this cast throws a ClassCastException.
        editor = (PhotoEditorAvity_movei) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.pe_fragment_emoji, container, false);
        recyclerView = ret.findViewById(R.id.recyclerView_emoji);
        // The grid has four columns, matching the groups of four in EMOJIS.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(new EmojiAdapter());
        return ret;
    }

    public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {
        @Override
        public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EmojiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pe_item_emoji, parent, false));
        }

        @Override
        public void onBindViewHolder(EmojiViewHolder holder, int position) {
            // The adapter position indexes EMOJIS directly, so getItemCount and the bound images
            // always agree.
            holder.image.setImageResource(EMOJIS[position]);
        }

        @Override
        public int getItemCount() {
            return EMOJIS.length;
        }

        public class EmojiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView image;

            public EmojiViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_emoji_item);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition gives NO_POSITION for a holder that has been removed or is
                // waiting on a layout, so such a tap adds nothing.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    editor.addStickerImage(EMOJIS[position]);
                }
            }
        }
    }
}
