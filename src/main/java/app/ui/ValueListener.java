package app.ui;

/**
 * Callbacks for a changed scale, name or size value.
 */
public interface ValueListener
{
	void onScaleChanged(float scale);
	void onNameChanged(String name);
	void onSizeChanged(float size);
}
