/*
 * Blurs a mutable ARGB copy of a bitmap with three rounds of horizontal-then-vertical box blur,
 * which approximates a Gaussian blur. The source bitmap is never changed. The two pixel arrays
 * take turns as input and output, so each round ends back in pix.
 */
package com.torlelio.yydj.anim;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 背景毛玻璃：对图片做模糊（水平、竖直两遍均值模糊，重复三次近似高斯）
 */
public class AnimBlur {

    public static Bitmap fastblur(Context context, Bitmap source, int radius) {
        // The blur works on a mutable copy; a radius below 1 returns that copy unblurred.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            // The horizontal pass writes into tmp and the vertical pass reads tmp back into pix;
            // reversing these arguments would lose one of the passes.
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 一行（或一列）上取 2r+1 个像素的平均 */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        // For a horizontal pass, each line is a row of length w; for a vertical pass, each line is
        // a column of length h. index maps both cases onto the row-major array.
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            // Seeds the window for position 0 with indices -r..r clamped to the edge, so the edge
            // pixel counts several times. With r=1 on a row [0,30,60], the seed is 0+0+30=30.
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, Math.min(Math.max(i, 0), len - 1), w, horizontal)];
                // Alpha uses the unsigned shift so it stays in 0..255; the other channels are
                // masked to one byte.
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            int n = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                // Each channel is averaged over n=2r+1 samples. Continuing the example, n=3 and
                // out[0]=10.
                out[index(line, i, w, horizontal)] = (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                // Slides the window one step: it drops the pixel at i-r and adds the one at i+r+1,
                // both clamped. In the example this gives sums 90 and 150, so out[1]=30 and
                // out[2]=50, with the last pixel repeated past the end.
                int pOut = in[index(line, Math.max(i - r, 0), w, horizontal)];
                int pIn = in[index(line, Math.min(i + r + 1, len - 1), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
