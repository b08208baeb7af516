/*
 * Shows a three-column grid of five bundled images for the category picked on the previous screen.
 * onCreate fills four ArrayLists with drawable ids, reads the "pos" extra and hands the matching
 * list to ImageAdapter. That list only sets how many cells exist, while onBindViewHolder draws
 * each cell from the static array of the same category, chosen by the activity's pos field. The
 * lists and arrays therefore have to stay the same length and order. A tap on a cell is passed to
 * DpCategoryListener together with the adapter and the cell's index.
 */
package com.welnolin.musicvideomaker.DpMaker_movi;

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

import android.support.v7.app.AppCompatActivity;

import app.dp.listeners.DpCategoryListener;

import app.util.AppLog;

import com.welnolin.musicvideomaker.R;

import java.util.ArrayList;

public class SubDpActivity_movei extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ImageAdapter adapter;
    /**
     * These per-instance lists of boxed drawable ids are filled by loadImageLists. One of them
     * becomes the adapter's item list and so sets the cell count.
     */
    public ArrayList aniversaryList = new ArrayList();
    public ArrayList birthdayList = new ArrayList();
    public ArrayList cricketList = new ArrayList();
    public ArrayList loveList = new ArrayList();
    /**
     * These static arrays hold the same ids as the lists. onBindViewHolder indexes them by adapter
     * position, so each array needs at least as many entries as its list, here five each.
     */
    public static int[] aniversaryImages = {R.drawable.anidp1, R.drawable.anidp2, R.drawable.anidp3, R.drawable.anidp4, R.drawable.anidp5};
    public static int[] birthdayImages = {R.drawable.bddp1, R.drawable.bddp2, R.drawable.bddp3, R.drawable.bddp4, R.drawable.bddp5};
    public static int[] cricketImages = {R.drawable.crdp1, R.drawable.crdp2, R.drawable.crdp3, R.drawable.crdp4, R.drawable.crdp5};
    public static int[] loveImages = {R.drawable.lovedp1, R.drawable.lovedp2, R.drawable.lovedp3, R.drawable.lovedp4, R.drawable.lovedp5};
    /**
     * This is the category code from the intent: 1 anniversary, 2 birthday, 3 cricket, 4 love. The
     * inner adapter reads it again on every bind.
     */
    public int pos;
    public Toolbar toolbar;
    /**
     * Photos_movei reads this static flag to decide that the frame path and index come from the
     * "key" and "pos" extras. No code in this class changes it.
     */
    public static boolean editorLaunched = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activi_sub_frame);
        recyclerView = findViewById(R.id.sub_fram_recyclerview);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The lists are filled before any adapter is built, so getItemCount sees all five items
        // the first time the grid lays out.
        loadImageLists();
        // A missing extra gives 0. No branch below matches 0 or any value above 4, so in that case
        // no adapter is set and the grid stays empty.
        pos = getIntent().getIntExtra("pos", 0);
        AppLog.builder("kkkkkk.......pos.....pos..").append(pos).toString();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // This grid manager replaces the linear one set on the line above. Three columns give two
        // rows for five images: three on top and two below.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        if (pos == 1) {
            adapter = new ImageAdapter(this, aniversaryList);
            recyclerView.setAdapter(adapter);
        } else if (pos == 2) {
            AppLog.builder("kkkkkk.......pos...22222222..pos..").append(pos).toString();
            adapter = new ImageAdapter(this, birthdayList);
            recyclerView.setAdapter(adapter);
        } else if (pos == 3) {
            adapter = new ImageAdapter(this, cricketList);
            recyclerView.setAdapter(adapter);
        } else if (pos == 4) {
            adapter = new ImageAdapter(this, loveList);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The items list supplies only the count. The drawable for each cell comes from the outer
     * static arrays.
     */
    public class ImageAdapter extends RecyclerView.Adapter {
        public final SubDpActivity_movei activity = SubDpActivity_movei.this;
        public Context context;
        public ArrayList items;

        public ImageAdapter(Context context, ArrayList items) {
            this.context = context;
            this.items = items;
        }


        public class ImageHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ImageHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.frame);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // still passed so that the row's layout params resolve against it.
            return new ImageHolder(LayoutInflater.from(this.context).inflate(R.layout.subfam_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageHolder imageHolder = (ImageHolder) holder;
            // The category is read at bind time from the activity's pos field, so it is whatever
            // onCreate stored from the intent.
            int category = pos;
            if (category == 1) {
                imageHolder.imageView.setImageResource(aniversaryImages[position]);
            } else if (category == 2) {
                AppLog.builder("kkkkkk.......pos...22222222..pos..").append(pos).toString();
                imageHolder.imageView.setImageResource(birthdayImages[position]);
            } else if (category == 3) {
                imageHolder.imageView.setImageResource(cricketImages[position]);
            } else if (category == 4) {
                imageHolder.imageView.setImageResource(loveImages[position]);
            }
            AppLog.builder("kkkkkk....aniframedp[i]......").append(aniversaryImages[position]).toString();
            // A new listener is attached on every bind because a recycled holder may now show a
            // different cell. For example, the third cell gets index 2.
            imageHolder.imageView.setOnClickListener(new DpCategoryListener(this, position));
        }

        @Override
        public int getItemCount() {
            // For pos 1 to 4 this returns 5, which matches the length of every static array.
            return this.items.size();
        }
    }

    /**
     * The ids are added in the same order as the static arrays, so list index i and array index i
     * name the same drawable. For example, index 0 of the love list is lovedp1.
     */
    public void loadImageLists() {
        aniversaryList.add(Integer.valueOf(R.drawable.anidp1));
        aniversaryList.add(Integer.valueOf(R.drawable.anidp2));
        aniversaryList.add(Integer.valueOf(R.drawable.anidp3));
        aniversaryList.add(Integer.valueOf(R.drawable.anidp4));
        aniversaryList.add(Integer.valueOf(R.drawable.anidp5));
        birthdayList.add(Integer.valueOf(R.drawable.bddp1));
        birthdayList.add(Integer.valueOf(R.drawable.bddp2));
        birthdayList.add(Integer.valueOf(R.drawable.bddp3));
        birthdayList.add(Integer.valueOf(R.drawable.bddp4));
        birthdayList.add(Integer.valueOf(R.drawable.bddp5));
        cricketList.add(Integer.valueOf(R.drawable.crdp1));
        cricketList.add(Integer.valueOf(R.drawable.crdp2));
        cricketList.add(Integer.valueOf(R.drawable.crdp3));
        cricketList.add(Integer.valueOf(R.drawable.crdp4));
        cricketList.add(Integer.valueOf(R.drawable.crdp5));
        loveList.add(Integer.valueOf(R.drawable.lovedp1));
        loveList.add(Integer.valueOf(R.drawable.lovedp2));
        loveList.add(Integer.valueOf(R.drawable.lovedp3));
        loveList.add(Integer.valueOf(R.drawable.lovedp4));
        loveList.add(Integer.valueOf(R.drawable.lovedp5));
    }
}
