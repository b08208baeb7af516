package app.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.report.device.CodedOutput;

/**
 * The app's small log and text helper: starts a StringBuilder with a prefix, logs, and sets a
 * background drawable on a view.
 */
public final class AppLog {

    public static StringBuilder builder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void setBackground(Context context, int drawableId, View view) {
        view.setBackground(context.getResources().getDrawable(drawableId));
    }

    /**
     * Adds one length-delimited field to a running size: {@code tagSize}, plus the varint size of
     * the length prefix {@code prefixedLength}, plus the {@code length} bytes of the body. Called as
     * {@code sumSizes(bodySize, tagSize, bodySize, runningTotal)}.
     */
    public static int sumSizes(int prefixedLength, int tagSize, int length, int runningTotal) {
        return CodedOutput.computeRawVarint32Size(prefixedLength) + tagSize + length + runningTotal;
    }
}
