// Stand-in for the outside bitmap-filter library f.a.a.f_2 (see below).
package f.a.a;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * STAND-IN for the outside bitmap-filter library the app calls as f.a.a.f_2 (the editors' nine
 * filters), which no registry serves. A small working replacement: each effect is computed here
 * from the source's pixels into a new ARGB_8888 bitmap of the same size; the source is left as it
 * is and alpha is kept.
 */
public class f_2 {

    public enum a_2 {
        GRAY, NEON, TV, INVERT, OLD, SHARPEN, LIGHT, LOMO, SKETCH
    }

    /**
     * Applies one effect. Options: NEON the glow colour (red, green, blue); LIGHT the centre x, y
     * and the radius of the light; LOMO the radius of the unshaded circle around the centre.
     */
    public static Bitmap a(Bitmap source, a_2 style, Object... options) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out;
        switch (style) {
            case GRAY:
                out = gray(pixels);
                break;
            case NEON:
                out = neon(pixels, width, height, intOption(options, 0, 255), intOption(options, 1, 255), intOption(options, 2, 255));
                break;
            case TV:
                out = tv(pixels, width, height);
                break;
            case INVERT:
                out = invert(pixels);
                break;
            case OLD:
                out = old(pixels);
                break;
            case SHARPEN:
                out = sharpen(pixels, width, height);
                break;
            case LIGHT:
                out = light(pixels, width, height, intOption(options, 0, width / 2), intOption(options, 1, height / 2),
                        intOption(options, 2, Math.min(width, height) / 2));
                break;
            case LOMO:
                out = lomo(pixels, width, height, options.length > 0 ? ((Number) options[0]).doubleValue() : Math.min(width, height) / 2.0);
                break;
            case SKETCH:
                out = sketch(pixels, width, height);
                break;
            default:
                out = pixels;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }

    static int intOption(Object[] options, int index, int fallback) {
        return options.length > index ? ((Number) options[index]).intValue() : fallback;
    }

    static int clamp(double v) {
        return v < 0 ? 0 : (v > 255 ? 255 : (int) v);
    }

    static int luminance(int c) {
        return clamp(0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
    }

    static int[] gray(int[] pixels) {
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int l = luminance(pixels[i]);
            out[i] = Color.argb(Color.alpha(pixels[i]), l, l, l);
        }
        return out;
    }

    /** Edges glow in the given colour on black: the gradient to the right and lower neighbours. */
    static int[] neon(int[] pixels, int width, int height, int red, int green, int blue) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = pixels[y * width + x];
                int right = pixels[y * width + Math.min(x + 1, width - 1)];
                int down = pixels[Math.min(y + 1, height - 1) * width + x];
                int r = clamp(2 * Math.hypot(Color.red(c) - Color.red(right), Color.red(c) - Color.red(down)));
                int g = clamp(2 * Math.hypot(Color.green(c) - Color.green(right), Color.green(c) - Color.green(down)));
                int b = clamp(2 * Math.hypot(Color.blue(c) - Color.blue(right), Color.blue(c) - Color.blue(down)));
                int edge = Math.max(r, Math.max(g, b));
                out[y * width + x] = Color.argb(Color.alpha(c), edge * red / 255, edge * green / 255, edge * blue / 255);
            }
        }
        return out;
    }

    /** Scan lines: each block of four rows becomes a red, a green, a blue and a dark row of the block's average. */
    static int[] tv(int[] pixels, int width, int height) {
        int gap = 4;
        int[] out = new int[pixels.length];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y += gap) {
                int r = 0, g = 0, b = 0, n = 0;
                for (int row = 0; row < gap && y + row < height; row++) {
                    int c = pixels[(y + row) * width + x];
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                    n++;
                }
                r /= n;
                g /= n;
                b /= n;
                for (int row = 0; row < gap && y + row < height; row++) {
                    int a = Color.alpha(pixels[(y + row) * width + x]);
                    int v;
                    if (row == 0) {
                        v = Color.argb(a, r, 0, 0);
                    } else if (row == 1) {
                        v = Color.argb(a, 0, g, 0);
                    } else if (row == 2) {
                        v = Color.argb(a, 0, 0, b);
                    } else {
                        v = Color.argb(a, r / 4, g / 4, b / 4);
                    }
                    out[(y + row) * width + x] = v;
                }
            }
        }
        return out;
    }

    static int[] invert(int[] pixels) {
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            out[i] = Color.argb(Color.alpha(c), 255 - Color.red(c), 255 - Color.green(c), 255 - Color.blue(c));
        }
        return out;
    }

    /** Sepia. */
    static int[] old(int[] pixels) {
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            out[i] = Color.argb(Color.alpha(c),
                    clamp(0.393 * r + 0.769 * g + 0.189 * b),
                    clamp(0.349 * r + 0.686 * g + 0.168 * b),
                    clamp(0.272 * r + 0.534 * g + 0.131 * b));
        }
        return out;
    }

    /** The 3x3 kernel 0 -1 0 / -1 5 -1 / 0 -1 0, edges repeated. */
    static int[] sharpen(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = pixels[y * width + x];
                int l = pixels[y * width + Math.max(x - 1, 0)];
                int r = pixels[y * width + Math.min(x + 1, width - 1)];
                int u = pixels[Math.max(y - 1, 0) * width + x];
                int d = pixels[Math.min(y + 1, height - 1) * width + x];
                out[y * width + x] = Color.argb(Color.alpha(c),
                        clamp(5 * Color.red(c) - Color.red(l) - Color.red(r) - Color.red(u) - Color.red(d)),
                        clamp(5 * Color.green(c) - Color.green(l) - Color.green(r) - Color.green(u) - Color.green(d)),
                        clamp(5 * Color.blue(c) - Color.blue(l) - Color.blue(r) - Color.blue(u) - Color.blue(d)));
            }
        }
        return out;
    }

    /** A light at (centerX, centerY): inside the radius each channel gains up to 150, fading to 0 at the rim. */
    static int[] light(int[] pixels, int width, int height, int centerX, int centerY, int radius) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = pixels[y * width + x];
                double distance = Math.hypot(x - centerX, y - centerY);
                double add = radius > 0 && distance < radius ? 150 * (1 - distance / radius) : 0;
                out[y * width + x] = Color.argb(Color.alpha(c), clamp(Color.red(c) + add), clamp(Color.green(c) + add), clamp(Color.blue(c) + add));
            }
        }
        return out;
    }

    /** Raised contrast, and outside roundRadius from the centre a shade that darkens towards the corners. */
    static int[] lomo(int[] pixels, int width, int height, double roundRadius) {
        int[] out = new int[pixels.length];
        double centerX = width / 2.0, centerY = height / 2.0;
        double farthest = Math.hypot(centerX, centerY);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = pixels[y * width + x];
                double distance = Math.hypot(x + 0.5 - centerX, y + 0.5 - centerY);
                double shade = 1;
                if (distance > roundRadius && farthest > roundRadius) {
                    shade = Math.max(0, 1 - (distance - roundRadius) / (farthest - roundRadius));
                }
                out[y * width + x] = Color.argb(Color.alpha(c),
                        clamp(((Color.red(c) - 128) * 1.2 + 128) * shade),
                        clamp(((Color.green(c) - 128) * 1.2 + 128) * shade),
                        clamp(((Color.blue(c) - 128) * 1.2 + 128) * shade));
            }
        }
        return out;
    }

    /** Pencil sketch: the gray picture colour-dodged with its blurred negative. */
    static int[] sketch(int[] pixels, int width, int height) {
        int[] gray = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            gray[i] = luminance(pixels[i]);
        }
        int radius = 2;
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sum = 0, n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dx = -radius; dx <= radius; dx++) {
                        int xx = Math.min(Math.max(x + dx, 0), width - 1);
                        int yy = Math.min(Math.max(y + dy, 0), height - 1);
                        sum += 255 - gray[yy * width + xx];
                        n++;
                    }
                }
                int blurredNegative = sum / n;
                int g = gray[y * width + x];
                int v = blurredNegative >= 255 ? 255 : clamp(g * 255.0 / (255 - blurredNegative));
                out[y * width + x] = Color.argb(Color.alpha(pixels[y * width + x]), v, v, v);
            }
        }
        return out;
    }
}
