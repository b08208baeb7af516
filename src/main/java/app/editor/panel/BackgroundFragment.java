/*
 * Fragment that inflates the background panel layout for the editor activity, looks up its icon
 * row and list, and returns the inflated view.
 */
package app.editor.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.PhotoEditorAvity_movei;

public class BackgroundFragment extends Fragment implements View.OnClickListener
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The cast throws ClassCastException if the fragment is hosted by any other activity.
		PhotoEditorAvity_movei editor = (PhotoEditorAvity_movei) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View ret = inflater.inflate(R.layout.fragmenackground, container, false);
		// If inflation yields no view, this falls back to the base Fragment implementation.
		if (ret == null)
		{
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		
		LinearLayout container_color = ret.findViewById(R.id.llIcon);

		RecyclerView recyclerView=ret.findViewById(R.id.recyclerView_background);
		
		return ret;
	}

	@Override
	public void onClick(View v)
	{

	}
}
