/*
 * Shows sticker images read from the app's assets in a RecyclerView list, one per StickerItem.
 * Each bind opens the asset at folder plus file name, decodes it into a bitmap on the calling
 * thread and closes the stream; the item count follows the list size.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v7.widget.RecyclerView;

import com.welnolin.musicvideomaker.R;

import app.editor.core.sticker.StickerItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter {

    public ArrayList<StickerItem> stickers;
    public Context context;

    public StickerAdapter(Context context, ArrayList<StickerItem> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_itefdm, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
        // The outer catch swallows any failure, such as an index out of range or a close error,
        // leaving the holder showing whatever it had before.
        try {
            // The path is the plain concatenation of folder and file name, so folder must end
            // with a path separator.
            String assetPath = stickers.get(position).folder + stickers.get(position).fileName;
            InputStream stream;
            try {
                stream = context.getAssets().open(assetPath);
            } catch (IOException e) {
                e.printStackTrace();
                // With a null stream, decodeStream returns null, so the image is cleared rather
                // than keeping a stale bitmap from a recycled holder.
                stream = null;
            }
            stickerViewHolder.imageView.setImageBitmap(BitmapFactory.decodeStream(stream));
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return this.stickers.size();
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public StickerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
        }
    }
}
