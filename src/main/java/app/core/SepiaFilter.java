/*
 * Tints a bitmap by turning each pixel into its luma grey and adding intensity times a per-channel
 * boost. The result is a new bitmap with the source's size and config. With the defaults this adds
 * 40 to red, 20 to green and 0 to blue.
 */
package app.core;

import android.graphics.Bitmap;

public class SepiaFilter implements Filter {
    final double LUMA_R = 0.299;
    final double LUMA_G = 0.587;
    final double LUMA_B = 0.114;
    private double redBoost = 2.0;
    private double greenBoost = 1.0;
    private double blueBoost = 0.0;
    private int intensity = 20;

    public SepiaFilter() {
    }

    public SepiaFilter(double r, double g, double b, int depth) {
        redBoost = r;
        greenBoost = g;
        blueBoost = b;
        intensity = depth;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);

        int A, R, G, B;
        int gry;

        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                int i = y * width + x;
                A = (pixels[i] >> 24) & 0xff;
                R = (pixels[i] >> 16) & 0xff;
                G = (pixels[i] >> 8) & 0xff;
                B = pixels[i] & 0xff;

                // With R 100, G 150 and B 200 the grey is 29.9 + 88.05 + 22.8 = 140.75, truncated
                // to 140; the defaults then give R 180, G 160 and B 140.
                gry = (int) ((LUMA_R * R) + (LUMA_G * G) + (LUMA_B * B));

                R = (int) (gry + (intensity * redBoost));
                // Each channel is capped at 255, from above only.
                if (R > 255) {
                    R = 255;
                }

                G = (int) (gry + (intensity * greenBoost));
                if (G > 255) {
                    G = 255;
                }

                B = (int) (gry + (intensity * blueBoost));
                if (B > 255) {
                    B = 255;
                }
                // Alpha is kept as read from the source pixel.
                pixels[i] = (A << 24) | (R << 16) | (G << 8) | B;
            }
        }

        Bitmap out = Bitmap.createBitmap(width, height, src.getConfig());
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    @Override
    public String getName() {
        return "com.example.photoeditor.graphics.commands.SepiaCommand";
    }
}
