/*
 * Overlay picker panel: a row of category icons above a horizontal list of overlay choices.
 * onCreateView builds the items list, draws one icon per item with the selected one highlighted,
 * and gives the selected item's drawable array to a FilterAdapter. A tap on an icon goes to
 * FilterItemClickListener, which works on the public container, items, selected and adapter
 * fields. A tap in the list reaches OnFilterSelectedListener, which loads the chosen drawable into
 * the editor's background or clears it. context and editor are set in onCreate, so show must not
 * run before it.
 */
package app.editor.panel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;

import app.editor.panel.adapter.FilterAdapter;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.PhotoEditorAvity_movei;

import java.util.ArrayList;

public class FilterFragment extends Fragment implements View.OnClickListener
{

	public Context context;
	public LinearLayout container;
	public RecyclerView recyclerView;
	public PhotoEditorAvity_movei editor;

	/**
	 * Index into items of the highlighted category; it survives view recreation, because
	 * onCreateView rebuilds items but leaves this value as it is.
	 */
	public int selected = 0;
	/**
	 * Set by show, and nothing in this class clears it.
	 */
	public boolean shown;

	public FilterAdapter adapter;

	public ArrayList<FilterItem> items;

	/**
	 * Index 0 means no overlay: OnFilterSelectedListener clears the overlay for it and loads no
	 * drawable.
	 */
	public int[] overlays = new int[]{
			R.drawable.icon_none,
			R.drawable.blacktmpsub,
			R.drawable.overlay1,
			R.drawable.overlay2,
			R.drawable.overlay3,
			R.drawable.overlay4,
			R.drawable.overlay5,
			R.drawable.overlay6,
			R.drawable.overlay7,
			R.drawable.overlay8,
			R.drawable.overlay9,
			R.drawable.overlay10,
			R.drawable.overlay11,
			R.drawable.overlay12,
			R.drawable.overlay13,
			R.drawable.overlay14,
			R.drawable.overlay15,
			R.drawable.overlay16,
			R.drawable.overlay17};

	public boolean isShown()
	{
		return shown;
	}

	public void show()
	{
		shown = true;
		FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN); // open transition
		ft.show(this);
		ft.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
		editor = (PhotoEditorAvity_movei) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View ret = inflater.inflate(R.layout.fragme_filter, container, false);
		if (ret == null)
		{
			return super.onCreateView(inflater, container, savedInstanceState);
		}

		this.container = ret.findViewById(R.id.llIcon);
		recyclerView = ret.findViewById(R.id.recyclerView_filter);

		items = new ArrayList<FilterItem>();
		items.add(new FilterItem(R.drawable.overlay_thumb, overlays));

		// Clearing first keeps exactly one icon per item, in item order, when the view is built
		// again; FilterItemClickListener relies on child i matching item i.
		this.container.removeAllViews();
		for (int pos = 0; pos < items.size(); pos++)
		{
			ImageView v = new ImageView(context);

			v.setImageResource(items.get(pos).iconRes);

			if (pos == selected)
			{
				v.setBackgroundColor(getResources().getColor(R.color.colorAccent));
			}
			else
			{
				v.setBackgroundColor(getResources().getColor(R.color.black));
			}

			v.setOnClickListener(new FilterItemClickListener(this, pos));

			this.container.addView(v);
		}

		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); // horizontal orientation
		// The list shows the selected item's array; with the single item built here, that array is
		// overlays.
		adapter = new FilterAdapter(context, items.get(selected).values, new OnFilterSelectedListener());

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		return ret;
	}

	@Override
	public void onClick(View view)
	{

	}




	public static class FilterItem
	{
		public int iconRes;
		public int[] values;  
		public FilterItem(int icon, int[] values)
		{
			iconRes = icon;
			this.values = values;
		}
	}

	public class OnFilterSelectedListener implements FilterAdapter.SelectListener
	{
		public void onFilterSelected(int value)
		{
			// value indexes the selected item's values, so 3 loads overlays[3], which is
			// R.drawable.overlay2; 0 or less clears the overlay to transparent.
			if (value > 0)
			{
				editor.loadBackground(items.get(selected).values[value]);
			}
			else
			{
				editor.backgroundOverlay.setImageResource(R.color.transparent);
			}
		}
	}
}
