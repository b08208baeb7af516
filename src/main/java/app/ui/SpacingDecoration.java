/*
 * Gives every item spacing on its left, right and bottom, and gives the first row double spacing
 * on top.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration
{
	public int spacing;

	public SpacingDecoration(int spacing)
	{
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		outRect.left = spacing;
		outRect.right = spacing;
		outRect.bottom = spacing;

		RecyclerView.LayoutManager layoutManager=parent.getLayoutManager();

		int spanCount=1;
		if (layoutManager instanceof GridLayoutManager)
			spanCount=((GridLayoutManager)layoutManager).getSpanCount();
		
		// The first row is the first spanCount positions, or 1 position outside a grid; with
		// spacing 8 and 3 spans, positions 0 to 2 get a top of 16 and the rest get 0.
		if(parent.getChildAdapterPosition(view) < spanCount)
		{
			outRect.top = spacing*2;
		}
		else
		{
			outRect.top = 0;
		}
	}
}
