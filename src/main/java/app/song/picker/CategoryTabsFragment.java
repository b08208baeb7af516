package app.song.picker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import app.model.MediaInfo;

import android.support.v4.app.FragmentPagerAdapter;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.HomeActivity_movei;
import android.support.design.widget.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoryTabsFragment extends Fragment {

    public List<SongItem> categories;

    public List<MediaInfo> songs;
    public ViewPager viewPager;
    public static TabLayout tabLayout;
    public LinearLayout internetLayout;
    public ArrayList<String> addedCategoryNames = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.online_sondfg, container, false);
        tabLayout = inflate.findViewById(R.id.result_tabs);
        viewPager = inflate.findViewById(R.id.viewpager);
        internetLayout = inflate.findViewById(R.id.internet);
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Without a connection only the notice is shown. The tabs are still built from
        // HomeActivity_movei.songs.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected() || !activeNetworkInfo.isAvailable()) {
            Toast.makeText(getActivity(), "No Internet connection!", Toast.LENGTH_LONG).show();
            internetLayout.setVisibility(View.VISIBLE);
        } else {
            internetLayout.setVisibility(View.GONE);
        }
        this.categories = new ArrayList();
        this.songs = HomeActivity_movei.songs;
        this.categories.clear();
        this.addedCategoryNames.clear();
        // Collects one entry per category, skipping the first song.
        for (int i = 1; i < this.songs.size(); i++) {
            // Categories are keyed by mimeType, so songs sharing one produce a single tab, titled
            // by the first such song's folder.
            if (!addedCategoryNames.contains(this.songs.get(i).mimeType)) {
                String str = this.songs.get(i).folder;
                String str2 = this.songs.get(i).mimeType;
                addedCategoryNames.add(this.songs.get(i).mimeType);
                SongItem songItem = new SongItem();
                // title holds the folder and fileName the category name. The pager passes title to
                // each page and shows fileName as the tab text, which also picks the icon.
                songItem.title = str;
                songItem.fileName = str2;
                String idLog = "id   " + str;
                String categoryLog = "cat   " + str2;
                this.categories.add(songItem);
            }
        }

        Collections.sort(this.categories, new Comparator() {
            @Override
            public int compare(Object obj, Object obj2) {
                // Titles must be integer strings, or the sort throws NumberFormatException. The
                // order is numeric, so "2" sorts before "10". The subtraction holds while titles
                // stay far from the int limits.
                return Integer.valueOf(((SongItem) obj).title).intValue() - Integer.valueOf(((SongItem) obj2).title).intValue();
            }
        });
        // setupWithViewPager below builds tabs from this adapter, one per category in sorted
        // order. That is why tab index i2 matches categories index i2.
        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), this.categories);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);
        int i2 = 0;
        while (i2 < this.categories.size()) {
            TabLayout.Tab tabLayout2 = tabLayout.getTabAt(i2);
            FragmentActivity fragmentActivity = getActivity();
            pagerAdapter.categories = this.categories;
            View inflate2 = LayoutInflater.from(fragmentActivity).inflate(R.layout.tab_viedfw, (ViewGroup) null);
            ImageView imageView = (ImageView) inflate2.findViewById(R.id.img_tab);
            ImageView imageView2 = (ImageView) inflate2.findViewById(R.id.image_bordred);
            String borderLog = "<image_bordred  eeeeeeeeeeeeee " + imageView2;
            // Icons are chosen by exact, case-sensitive name. Any other name gets the birthday
            // icon.
            if (pagerAdapter.categories.get(i2).fileName.equals("Birthday")) {
                imageView.setImageResource(R.drawable.birthday_but);
            } else if (pagerAdapter.categories.get(i2).fileName.equals("Love")) {
                imageView.setImageResource(R.drawable.love_but);
            } else if (pagerAdapter.categories.get(i2).fileName.equals("Romantic")) {
                imageView.setImageResource(R.drawable.romantic_but);
            } else if (pagerAdapter.categories.get(i2).fileName.equals("Friendship")) {
                imageView.setImageResource(R.drawable.friendship_but);
            } else if (pagerAdapter.categories.get(i2).fileName.equals("Sad")) {
                imageView.setImageResource(R.drawable.sad_but);
            } else if (pagerAdapter.categories.get(i2).fileName.equals("Feeling")) {
                imageView.setImageResource(R.drawable.feeling_but);
            } else if (pagerAdapter.categories.get(i2).fileName.equals("English")) {
                imageView.setImageResource(R.drawable.english_but);
            } else if (pagerAdapter.categories.get(i2).fileName.equals("Gujarati")) {
                imageView.setImageResource(R.drawable.gujarati_but);
            } else if (pagerAdapter.categories.get(i2).fileName.equals("Hindi")) {
                imageView.setImageResource(R.drawable.hindi_but);
            } else if (pagerAdapter.categories.get(i2).fileName.equals("Haryanvi")) {
                imageView.setImageResource(R.drawable.haryanvi_but);
            } else if (pagerAdapter.categories.get(i2).fileName.equals("Odia")) {
                imageView.setImageResource(R.drawable.odia_but);
            } else if (pagerAdapter.categories.get(i2).fileName.equals("Punjabi")) {
                imageView.setImageResource(R.drawable.punjabi_but);
            } else if (pagerAdapter.categories.get(i2).fileName.equals("Rajasthani")) {
                imageView.setImageResource(R.drawable.rajasthani_but);
            } else if (pagerAdapter.categories.get(i2).fileName.equals("Tamil")) {
                imageView.setImageResource(R.drawable.tamil_but);
            } else if (pagerAdapter.categories.get(i2).fileName.equals("Telugu")) {
                imageView.setImageResource(R.drawable.telugu_but);
            } else if (pagerAdapter.categories.get(i2).fileName.equals("Kannada")) {
                imageView.setImageResource(R.drawable.kannada_but);
            } else {
                imageView.setImageResource(R.drawable.birthday_but);
            }
            tabLayout2.setCustomView(inflate2);
            i2++;
        }
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pages are made on demand. Each gets a SongCategoryFragment whose "param1" is the category's
     * title, its folder.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {

        public List<SongItem> categories;

        public CategoryPagerAdapter(FragmentManager fragmentManager, int i, List<SongItem> category) {
            super(fragmentManager);
            this.categories = category;
        }

        @Override
        public int getCount() {
            return this.categories.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return this.categories.get(i).fileName;
        }

        @Override
        public Fragment getItem(int i) {
            String str = this.categories.get(i).title;
            Fragment songCategoryFragment = new SongCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("param1", str);
            songCategoryFragment.setArguments(bundle);
            return songCategoryFragment;
        }
    }
}
