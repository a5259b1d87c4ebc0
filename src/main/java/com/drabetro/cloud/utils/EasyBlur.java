/*
 * Builder for a blur. with returns a fresh instance, and bitmap, scale and radius record their
 * settings. blur downscales the source, runs a row pass into a temporary array and a column pass
 * back, and builds a new ARGB_8888 bitmap from the result. The source bitmap is only read.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap: scales it down by scale, then runs a box blur of the given radius over it
 * (horizontal then vertical pass). blur() returns the small blurred bitmap.
 */
public class EasyBlur {
    public enum BlurPolicy {
        FAST_BLUR
    }

    private Bitmap bitmap;
    /**
     * The default scale of 1 keeps the full size. The scale setter raises values below 1 to 1,
     * which prevents a division by zero in blur.
     */
    private int scale = 1;
    /**
     * Radius 0 gives a window size of 1, so each pass copies the pixels unchanged.
     */
    private int radius;

    public static EasyBlur with(Context context) {
        return new EasyBlur();
    }

    public EasyBlur bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /** FAST_BLUR, the box blur, is the only policy. */
    public EasyBlur policy(BlurPolicy policy) {
        return this;
    }

    public EasyBlur scale(int scale) {
        this.scale = Math.max(1, scale);
        return this;
    }

    public EasyBlur radius(int radius) {
        this.radius = Math.max(0, radius);
        return this;
    }

    public Bitmap blur() {
        // Uses integer division; for example, a 100x61 bitmap at scale 4 becomes 25x15. Math.max
        // keeps each side at least 1 pixel.
        int w = Math.max(1, bitmap.getWidth() / scale);
        int h = Math.max(1, bitmap.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // The first pass writes rows into temp. The second reads temp and writes columns back into
        // pixels, so pixels holds the final result.
        boxPass(pixels, temp, w, h, true);
        boxPass(temp, pixels, w, h, false);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** One box-blur pass along rows (horizontal) or columns, clamping at the edges. */
    private void boxPass(int[] in, int[] out, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // step is the index distance between neighbours along a line: 1 within a row, w within a
        // column.
        int step = horizontal ? 1 : w;
        int size = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int a = 0, r = 0, g = 0, b = 0;
            // The running sums start from the window around position 0, with positions clamped to
            // the edge. With radius 2, for example, k = -2 and k = -1 both read pixel 0.
            for (int k = -radius; k <= radius; k++) {
                int p = in[start + clamp(k, length) * step];
                // >>> keeps alpha unsigned; the other channels use >> and then & 0xff to mask off
                // the shifted sign bits.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel is the window sum divided by size; radius 1 gives size 3. The
                // window then slides one step by dropping the pixel at i - radius and adding the
                // one at i + radius + 1, both clamped.
                out[start + i * step] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | (b / size);
                int leaving = in[start + clamp(i - radius, length) * step];
                int entering = in[start + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
