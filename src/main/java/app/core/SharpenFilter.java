/*
 * Sharpens a bitmap by convolving it through ConvolutionKernel with a 3x3 kernel. The centre
 * weight is the given strength, and the four edge neighbours weigh -2.
 */
package app.core;

import android.graphics.Bitmap;

public class SharpenFilter implements Filter {
    public int strength = 0;
    private double[][] kernel;

    public SharpenFilter(int s) {
        this.strength = s;
        kernel = new double[][]{{0.0, -2.0, 0.0},
                {-2.0, s, -2.0},
                {0.0, -2.0, 0.0}};
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        ConvolutionKernel convMatrix = new ConvolutionKernel(3);
        convMatrix.setKernel(kernel);
        // The factor equals the sum of the kernel weights, s + 4 × -2, so a strength of 9 gives 1.
        convMatrix.factor = strength - 8;
        convMatrix.offset = 0;
        return ConvolutionKernel.convolve(bitmap, convMatrix);
    }

    @Override
    public String getName() {
        return "com.example.photoeditor.graphics.commands.SharpenCommand";
    }
}
