/*
 * Shows a three-column grid of frame images for one category, chosen by the "pos" extra of the
 * launching intent, and hands each tap on a frame to FrameCategoryListener. onCreate fills six
 * Integer lists of drawable ids through loadFrames, reads pos, and wraps the matching list in a
 * FrameAdapter. The adapter takes its row count from that list but takes each row's image from the
 * static array picked by the outer pos field. For each category, the list and the array must
 * therefore hold the same ids in the same order.
 */
package com.welnolin.musicvideomaker.FrameMaker_movi;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import android.support.v7.widget.Toolbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.frame.listeners.FrameCategoryListener;

import android.support.v7.app.AppCompatActivity;

import com.welnolin.musicvideomaker.R;

import java.util.ArrayList;

public class SubFrameAcity_movei extends AppCompatActivity {

    public RecyclerView frameRecyclerView;


    /**
     * Each list holds the boxed drawable ids of one category, and only its size reaches the grid,
     * through getItemCount. These are instance fields, so a recreated activity starts again from
     * empty lists.
     */
    public ArrayList aniList = new ArrayList();
    public ArrayList bdList = new ArrayList();
    public ArrayList crList = new ArrayList();
    public ArrayList loveList = new ArrayList();
    public ArrayList missList = new ArrayList();
    public ArrayList sorryList = new ArrayList();
    /**
     * Category number from the intent, 0 when the extra is absent; the values 1 to 6 select ani,
     * bd, cr, love, miss and sorry, in that order.
     */
    public int pos;
    /**
     * Static id tables that onBindViewHolder reads by row index; each holds the same five ids, in
     * the same order, that loadFrames adds to the list with the same prefix.
     */
    public static int[] aniFrames = new int[]{R.drawable.ani1, R.drawable.ani2, R.drawable.ani3, R.drawable.ani4, R.drawable.ani5};
    public static int[] bdFrames = new int[]{R.drawable.bd1, R.drawable.bd2, R.drawable.bd3, R.drawable.bd4, R.drawable.bd5};
    public static int[] crFrames = new int[]{R.drawable.cr1, R.drawable.cr2, R.drawable.cr3, R.drawable.cr4, R.drawable.cr5};
    public static int[] loveFrames = new int[]{R.drawable.love1, R.drawable.love2, R.drawable.love3, R.drawable.love4, R.drawable.love5};
    public static int[] missFrames = new int[]{R.drawable.miss1, R.drawable.miss2, R.drawable.miss3, R.drawable.miss4, R.drawable.miss5};
    public static int[] sorryFrames = new int[]{R.drawable.sorry1, R.drawable.sorry2, R.drawable.sorry3, R.drawable.sorry4, R.drawable.sorry5};
    public SubFrameAcity_movei.FrameAdapter frameAdapter;
    public static boolean framesLoaded = false;

    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activi_sub_frame);

        frameRecyclerView = findViewById(R.id.sub_fram_recyclerview);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This handler is set after setSupportActionBar, which installs its own navigation handler
        // on the toolbar, so this one is the one that stays in effect.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The lists must be filled before an adapter is built below, because the adapter keeps the
        // list itself and reports its size as the row count.
        loadFrames();


        pos = getIntent().getIntExtra("pos", 0);
        // debug text that is built but never printed
        new StringBuilder("kkkkkk.......pos.....pos..").append(pos).toString();
        frameRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With three columns, five frames fill two rows: three, then two.
        frameRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Picks the list whose size becomes the row count; for example, pos 4 uses loveList and
        // gives five rows. For pos 0 (extra missing) or any value above 6, no adapter is attached
        // and the grid stays empty.
        if (pos == 1) {
            frameAdapter = new SubFrameAcity_movei.FrameAdapter(this, aniList);
            frameRecyclerView.setAdapter(frameAdapter);
        } else if (pos == 2) {
            new StringBuilder("kkkkkk.......pos...22222222..pos..").append(pos).toString();
            frameAdapter = new SubFrameAcity_movei.FrameAdapter(this, bdList);
            frameRecyclerView.setAdapter(frameAdapter);
        } else if (pos == 3) {
            frameAdapter = new SubFrameAcity_movei.FrameAdapter(this, crList);
            frameRecyclerView.setAdapter(frameAdapter);
        } else if (pos == 4) {
            frameAdapter = new SubFrameAcity_movei.FrameAdapter(this, loveList);
            frameRecyclerView.setAdapter(frameAdapter);
        } else if (pos == 5) {
            frameAdapter = new SubFrameAcity_movei.FrameAdapter(this, missList);
            frameRecyclerView.setAdapter(frameAdapter);
        } else if (pos == 6) {
            frameAdapter = new SubFrameAcity_movei.FrameAdapter(this, sorryList);
            frameRecyclerView.setAdapter(frameAdapter);
        }

    }

    /**
     * Appends five ids per category, so each call adds to what is already there; a second call
     * would make every list, and so every row count, grow to ten.
     */
    public void loadFrames() {
        aniList.add(Integer.valueOf(R.drawable.ani1));
        aniList.add(Integer.valueOf(R.drawable.ani2));
        aniList.add(Integer.valueOf(R.drawable.ani3));
        aniList.add(Integer.valueOf(R.drawable.ani4));
        aniList.add(Integer.valueOf(R.drawable.ani5));

        bdList.add(Integer.valueOf(R.drawable.bd1));
        bdList.add(Integer.valueOf(R.drawable.bd2));
        bdList.add(Integer.valueOf(R.drawable.bd3));
        bdList.add(Integer.valueOf(R.drawable.bd4));
        bdList.add(Integer.valueOf(R.drawable.bd5));

        crList.add(Integer.valueOf(R.drawable.cr1));
        crList.add(Integer.valueOf(R.drawable.cr2));
        crList.add(Integer.valueOf(R.drawable.cr3));
        crList.add(Integer.valueOf(R.drawable.cr4));
        crList.add(Integer.valueOf(R.drawable.cr5));

        loveList.add(Integer.valueOf(R.drawable.love1));
        loveList.add(Integer.valueOf(R.drawable.love2));
        loveList.add(Integer.valueOf(R.drawable.love3));
        loveList.add(Integer.valueOf(R.drawable.love4));
        loveList.add(Integer.valueOf(R.drawable.love5));

        missList.add(Integer.valueOf(R.drawable.miss1));
        missList.add(Integer.valueOf(R.drawable.miss2));
        missList.add(Integer.valueOf(R.drawable.miss3));
        missList.add(Integer.valueOf(R.drawable.miss4));
        missList.add(Integer.valueOf(R.drawable.miss5));

        sorryList.add(Integer.valueOf(R.drawable.sorry1));
        sorryList.add(Integer.valueOf(R.drawable.sorry2));
        sorryList.add(Integer.valueOf(R.drawable.sorry3));
        sorryList.add(Integer.valueOf(R.drawable.sorry4));
        sorryList.add(Integer.valueOf(R.drawable.sorry5));
    }

    /**
     * Binds one ImageView per list entry; the list only counts the rows, while the picture comes
     * from the outer class's static array for the outer pos.
     */
    public class FrameAdapter extends RecyclerView.Adapter {

        public Context context;
        public ArrayList frameList;
        // Outer activity, used by FrameCategoryListener to read pos and start the photo picker.
        public final SubFrameAcity_movei activity = SubFrameAcity_movei.this;

        public FrameAdapter(Context context, ArrayList frameList) {
            this.context = context;
            this.frameList = frameList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; passing the
            // parent still lets the item layout's params apply.
            View view = LayoutInflater.from(context).inflate(R.layout.subfam_item, viewGroup, false);
            return new FrameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // position runs from 0 to the list size minus one, so each array needs at least as many
            // entries as its list. With five of each, position is 0 to 4.
            SubFrameAcity_movei.FrameAdapter.FrameViewHolder frameViewHolder = (FrameViewHolder) viewHolder;

            // The choice follows the outer pos, not frameList. For example, with pos 2 and
            // position 3, the row shows bdFrames[3], which is R.drawable.bd4.
            if (pos == 1) {
                frameViewHolder.imageView.setImageResource(aniFrames[position]);

            } else if (pos == 2) {
                new StringBuilder("kkkkkk.......pos...22222222..pos..").append(pos).toString();
                frameViewHolder.imageView.setImageResource(bdFrames[position]);

            } else if (pos == 3) {
                frameViewHolder.imageView.setImageResource(crFrames[position]);

            } else if (pos == 4) {
                frameViewHolder.imageView.setImageResource(loveFrames[position]);

            } else if (pos == 5) {
                frameViewHolder.imageView.setImageResource(missFrames[position]);

            } else if (pos == 6) {
                frameViewHolder.imageView.setImageResource(sorryFrames[position]);

            }


            // Reads aniFrames whatever the category, so every position must also be below
            // aniFrames' length of five.
            new StringBuilder("kkkkkk....aniframe[i]......").append(aniFrames[position]).toString();


            // A new listener is created on each bind because a recycled holder moves to another
            // row; it receives this adapter and the current row index.
            frameViewHolder.imageView.setOnClickListener(new FrameCategoryListener(this, position));

        }

        @Override
        public int getItemCount() {
            // The row count comes from the list, never from the static arrays.
            return frameList.size();
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;

            public FrameViewHolder(View view) {
                super(view);
                // The item layout subfam_item must contain a view with id frame.
                imageView = view.findViewById(R.id.frame);
            }
        }
    }

}
