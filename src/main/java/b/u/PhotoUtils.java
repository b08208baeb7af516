package b.u;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import app.ffmpeg.install.FfmpegPaths;

/**
 * The app's own helpers: the temp folder, scaled decode, resize, flip, rotate, dp to px, an
 * overlay view and a folder clean.
 */
public class PhotoUtils {

    /** The temp folder the edited photos are saved in; made when missing. */
    public static String tempFolder() {
        File dir = new File(Environment.getExternalStorageDirectory(), "PhotoToVideo/temp_video");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Decodes the image at path scaled to the given width, keeping its aspect. */
    public static Bitmap decodeScaled(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || bitmap.getWidth() == width) {
            return bitmap;
        }
        return resize(bitmap, width, Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()));
    }

    /** An empty image view of w x h at (x, y), to lay over the photo. */
    public static ImageView newOverlayView(Context context, int x, int y, int w, int h) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        view.setX(x);
        view.setY(y);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }

    /** Mirrors the bitmap left to right. */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Rotates the bitmap by the given degrees. */
    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Resizes the bitmap to w x h. */
    public static Bitmap resize(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** Converts dp to pixels. */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Deletes what the folder holds, leaving the folder itself. */
    public static void clearFolder(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            FfmpegPaths.deleteFile(file);
        }
    }
}
