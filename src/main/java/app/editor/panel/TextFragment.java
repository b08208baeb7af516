/*
 * Text panel for the photo editor: an edit box with horizontal color and font lists. onCreateView
 * wires cancel and done to onClick and builds a ColorAdapter. It also builds a FontAdapter over
 * the file names in the font assets folder. Both adapters report picks through nested listeners
 * that restyle editText directly. Done adds editText as a text sticker and then hides the panel;
 * cancel only hides it. context and editor come from the host activity in onCreate, and that
 * activity must be a PhotoEditorAvity_movei.
 */
package app.editor.panel;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;

import app.util.AppLog;
import app.editor.panel.adapter.AppContext;
import app.editor.panel.adapter.ColorAdapter;
import app.editor.panel.adapter.FontAdapter;
import app.editor.panel.adapter.TextStylePicker;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.PhotoEditorAvity_movei;

import java.io.IOException;

public class TextFragment extends Fragment implements View.OnClickListener
{
	public Context context;
	/**
	 * Set by show, and nothing in this class clears it.
	 */
	public boolean shown;
	public EditText editText;

	public RecyclerView colorList;
	public RecyclerView fontList;
	public String[] fonts;

	public ImageView cancelButton;
	public ImageView doneButton;
	public PhotoEditorAvity_movei editor;
	public long lastClickTime = 0;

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
	public void onClick(View v)
	{
		// Taps that come within 500 ms of the last accepted one are dropped, so a quick double tap
		// on done cannot add two stickers.
		if (SystemClock.elapsedRealtime() - lastClickTime < 500)
		{
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		switch (v.getId())
		{
			case R.id.iv_cancel_text:
				editor.hidePanel();
				break;
			case R.id.iv_done_text:
				editor.addTextSticker(editText);
				editor.hidePanel();
				break;
			default:
				return;
		}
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
		View ret = inflater.inflate(R.layout.fragm_add_text, container, false);
		if (ret == null)
		{
			return super.onCreateView(inflater, container, savedInstanceState);
		}

		colorList = ret.findViewById(R.id.recyclerView_color);
		fontList = ret.findViewById(R.id.recyclerView_font);
		cancelButton = ret.findViewById(R.id.iv_cancel_text);
		doneButton = ret.findViewById(R.id.iv_done_text);
		editText = ret.findViewById(R.id.ed_add_text);

		cancelButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);

		int[] colors = new int[]{
				getResources().getColor(R.color.black),
				getResources().getColor(R.color.colorAccent)
		};
		ColorAdapter adapter = new ColorAdapter(new ColorSelectListener(), colors[0], colors[1]);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); // horizontal orientation

		colorList.setLayoutManager(layoutManager);
		colorList.setAdapter(adapter);
		colorList.setItemAnimator(new DefaultItemAnimator());

		try
		{
			// Lists the file names in the font assets folder; FontSelectListener later puts the
			// font/ prefix in front of fonts[i] to load that face.
			fonts = context.getAssets().list("font");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// If the listing fails, fonts is left null, and that null is what FontAdapter
			// receives.
			fonts = null;
		}
		// The same two colors as above, built again for the font list.
		colors = new int[]{
				getResources().getColor(R.color.black),
				getResources().getColor(R.color.colorAccent)
		};

		FontAdapter fontAdapter = new FontAdapter(fonts, new FontSelectListener(), colors[0], colors[1]);
		LinearLayoutManager fontManager = new LinearLayoutManager(context);
		fontManager.setOrientation(LinearLayoutManager.HORIZONTAL); // horizontal orientation

		fontList.setLayoutManager(fontManager);
		fontList.setAdapter(fontAdapter);
		fontList.setItemAnimator(new DefaultItemAnimator());

		return ret;
	}

	/**
	 * Font picks arrive through the style interface; position indexes fonts.
	 */
	public class FontSelectListener implements TextStylePicker.OnStyleSelectedListener
	{
		@Override
		public void onItemSelected(int position)
		{
			// A name such as x.ttf at the picked position loads font/x.ttf from the app assets.
			editText.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), AppLog.builder("font/").append(fonts[position]).toString()));
		}
	}

	public class ColorSelectListener implements  TextStylePicker.OnStyleSelectedListener
	{
		@Override
		public void onItemSelected(int color)
		{
			// The picked value goes straight to setTextColor, so it must be a color int and not a
			// resource id.
			editText.setTextColor(color);
			editText.invalidate();
		}
	}
}
