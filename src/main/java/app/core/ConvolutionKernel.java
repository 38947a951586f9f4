/*
 * Applies a square grid of weights to every pixel and builds a new bitmap with the source's size
 * and config. convolve reads all pixels into an array once. It sums each neighbour's red, green
 * and blue times its weight, with coordinates clamped to the edges, and channel then scales,
 * offsets, rounds and clamps each sum.
 */
package app.core;

import android.graphics.Bitmap;

/**
 * A square kernel over a pixel's neighbourhood. Each colour channel becomes the kernel-weighted
 * sum divided by factor, plus offset, kept within 0 to 255; alpha is kept. Past the picture's edge
 * the nearest edge pixel stands in.
 */
public class ConvolutionKernel {
    public double factor = 1;
    public double offset = 0;
    private final int size;
    /**
     * Must have at least size rows and columns, because convolve indexes it up to size - 1 both
     * ways; setKernel stores the array it is given.
     */
    private double[][] kernel;

    public ConvolutionKernel(int size) {
        this.size = size;
        this.kernel = new double[size][size];
    }

    public void setKernel(double[][] kernel) {
        this.kernel = kernel;
    }

    /**
     * Gives a new bitmap; the source is left as it was.
     */
    public static Bitmap convolve(Bitmap src, ConvolutionKernel k) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] result = new int[width * height];
        // Centres the kernel: for size 3, half is 1, so the offsets run from -1 to +1 around the
        // pixel.
        int half = k.size / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double r = 0;
                double g = 0;
                double b = 0;
                for (int ky = 0; ky < k.size; ky++) {
                    // Edge clamping: at y = 0 with half 1, the row above maps to row 0, so the
                    // edge row counts twice.
                    int sy = Math.min(height - 1, Math.max(0, y + ky - half));
                    for (int kx = 0; kx < k.size; kx++) {
                        int sx = Math.min(width - 1, Math.max(0, x + kx - half));
                        int pixel = pixels[sy * width + sx];
                        double weight = k.kernel[ky][kx];
                        r += weight * ((pixel >> 16) & 0xff);
                        g += weight * ((pixel >> 8) & 0xff);
                        b += weight * (pixel & 0xff);
                    }
                }
                int alpha = pixels[y * width + x] & 0xff000000;
                result[y * width + x] = alpha | (channel(r, k) << 16) | (channel(g, k) << 8) | channel(b, k);
            }
        }
        Bitmap out = Bitmap.createBitmap(width, height, src.getConfig());
        out.setPixels(result, 0, width, 0, 0, width, height);
        return out;
    }

    private static int channel(double sum, ConvolutionKernel k) {
        // For example, a sum of 600 with factor 2 and offset 0 gives 300, which is clamped to 255.
        return (int) Math.min(255, Math.max(0, Math.round(sum / k.factor + k.offset)));
    }
}
