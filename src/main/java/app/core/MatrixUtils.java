/*
 * Converts a point between view and image coordinates using only a Matrix's scale and translation
 * entries; skew and rotation are ignored and results are truncated to ints.
 */
package app.core;

import android.graphics.Matrix;

public class MatrixUtils {
    public static int[] toImageCoords(int[] arr, Matrix matrix) {
        int[] res = new int[2];
        float[] matrixValues = getMatrixValues(matrix);
        // This is the inverse of toViewCoords: with scale 2 and translation 10, view x 30 becomes
        // (30 - 10) / 2 = 10.
        res[0] = (int) ((arr[0] - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X]);
        res[1] = (int) ((arr[1] - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y]);
        return res;
    }

    public static int[] toViewCoords(int[] arr, Matrix matrix) {
        int[] res = new int[2];
        float[] matrixValues = getMatrixValues(matrix);
        res[0] = (int) ((arr[0] * matrixValues[Matrix.MSCALE_X]) + matrixValues[Matrix.MTRANS_X]);
        res[1] = (int) ((arr[1] * matrixValues[Matrix.MSCALE_Y]) + matrixValues[Matrix.MTRANS_Y]);
        return res;
    }

    private static float[] getMatrixValues(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }
}
