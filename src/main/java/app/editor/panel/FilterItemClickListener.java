/*
 * Click handler for one category icon in FilterFragment, bound to that icon's position.
 */
package app.editor.panel;

import android.view.View;

import com.welnolin.musicvideomaker.R;

public class FilterItemClickListener implements View.OnClickListener
{
	public final FilterFragment fragment;
	public final int position;

	public FilterItemClickListener(FilterFragment fragment, int position)
	{
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
        // Turns every icon black before the tapped one is highlighted; this assumes the container
        // holds one child per item.
        for (int i = 0; i < fragment.items.size(); i++)
		{
            fragment.container.getChildAt(i).setBackgroundColor(fragment.getResources().getColor(R.color.black));
        }
        fragment.selected = position;

        // A position of 3 or more is stored as selected, but it is neither highlighted nor loaded
        // into the adapter.
        if (fragment.selected < 3)
		{
            v.setBackgroundColor(fragment.getResources().getColor(R.color.colorAccent));
            int[] filters = fragment.items.get(position).values;
            if (filters != null)
			{
                fragment.adapter.setValues(filters);
                fragment.adapter.setSelected(position);
                fragment.adapter.notifyDataSetChanged();
            }
        }
	}
}
