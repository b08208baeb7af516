/*
 * Blurs a bitmap in place with RenderScript's intrinsic blur, using the context in renderScript,
 * which must be set before blur runs.
 */
package app.blur;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurHelper {

    public static BlurHelper instance;

    public RenderScript renderScript;

    /**
     * Writes the blurred pixels back into the given bitmap and returns that same object; U8_4
     * expects 4-byte pixels such as ARGB_8888.
     */
    public Bitmap blur(Bitmap bitmap, int radius) {
        final Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
        final Allocation output = Allocation.createTyped(renderScript, input.getType());
        final ScriptIntrinsicBlur script =
                ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(bitmap);
        input.destroy();
        output.destroy();
        script.destroy();
        return bitmap;
    }
}
