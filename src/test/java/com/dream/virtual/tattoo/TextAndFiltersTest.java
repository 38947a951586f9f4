package com.dream.virtual.tattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.virtual.tattoo.activity.CharacterActivitCy;
import com.dream.virtual.tattoo.activity.PickActivity;
import com.dream.virtual.tattoo.activity.RedactActivity;
import com.dream.virtual.tattoo.view.TinctPaint;
import com.tattoo.photo.editor.design.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.core.ColorPickerDialog;
import app.core.ConvolutionKernel;
import app.core.ImageEditor;

public class TextAndFiltersTest extends AppTest {
    private static final int GREY = Color.rgb(100, 100, 100);

    private static Bitmap picture() {
        return ImageEditor.getInstance().getBitmap();
    }

    private static Bitmap shown(android.app.Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.e3)).getDrawable()).getBitmap();
    }

    private static TinctPaint picker(View view) {
        if (view instanceof TinctPaint) {
            return (TinctPaint) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TinctPaint found = picker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Opens the colour dialog, touches the grid's cell in the row and column, and answers.
     */
    private static void pickColour(CharacterActivitCy text, int row, int column, int button) {
        click(text, R.id.o2);
        AlertDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        TinctPaint paint = picker(dialog.getWindow().getDecorView());
        float x = (column + 0.5f) * paint.getWidth() / 4;
        float y = (row + 0.5f) * paint.getHeight() * 0.75f / 3;
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void typedTextIsWrittenIntoThePictureInThePickedColour() throws Exception {
        RedactActivity editor = editor(picture(200, 120, Color.WHITE));
        CharacterActivitCy text = open(editor, R.id.no);
        ((EditText) text.findViewById(R.id.o1)).setText("Tattoo ink");
        TextView overlay = text.findViewById(R.id.o0);
        assertEquals("Tattoo ink", overlay.getText().toString());
        pickColour(text, 0, 3, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.RED, overlay.getCurrentTextColor());
        pickColour(text, 1, 1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.RED, overlay.getCurrentTextColor());

        click(text, R.id.hv);
        assertTrue(text.isFinishing());
        int red = 0;
        for (int x = 0; x < 200; x++) {
            red += picture().getPixel(x, 60) == Color.RED ? 1 : 0;
        }
        assertTrue(red > 5);
        assertEquals(Color.WHITE, picture().getPixel(100, 2));
        back(editor);
        assertSame(picture(), shown(editor));
    }

    @Test
    public void textCancelLeavesThePicture() throws Exception {
        RedactActivity editor = editor(picture(200, 120, Color.WHITE));
        CharacterActivitCy text = open(editor, R.id.no);
        Bitmap before = picture();
        ((EditText) text.findViewById(R.id.o1)).setText("Tattoo");
        click(text, R.id.hu);
        assertTrue(text.isFinishing());
        assertSame(before, picture());
    }

    private static PickActivity filters(Bitmap bitmap) throws Exception {
        RedactActivity editor = editor(bitmap);
        return open(editor, R.id.nr);
    }

    @Test
    public void sepiaTintsGreyAndConfirmKeepsIt() throws Exception {
        PickActivity pick = filters(picture(40, 30, GREY));
        click(pick, R.id.o3);
        waitUntil(() -> shown(pick).getPixel(20, 15) != GREY);
        assertEquals(Color.rgb(140, 120, 100), shown(pick).getPixel(20, 15));
        assertEquals(GREY, picture().getPixel(20, 15));
        click(pick, R.id.hv);
        assertTrue(pick.isFinishing());
        assertEquals(Color.rgb(140, 120, 100), picture().getPixel(20, 15));
    }

    @Test
    public void sharpenRaisesEdgeContrastAndCancelDropsIt() throws Exception {
        Bitmap edge = picture(40, 30, GREY);
        edge.eraseColor(GREY);
        for (int y = 0; y < 30; y++) {
            for (int x = 20; x < 40; x++) {
                edge.setPixel(x, y, Color.rgb(150, 150, 150));
            }
        }
        PickActivity pick = filters(edge);
        Bitmap before = picture();
        click(pick, R.id.o4);
        waitUntil(() -> shown(pick) != before);
        Bitmap sharpened = shown(pick);
        assertEquals(GREY, sharpened.getPixel(5, 15));
        assertEquals(Color.rgb(150, 150, 150), sharpened.getPixel(35, 15));
        assertTrue(Color.red(sharpened.getPixel(19, 15)) < 100);
        assertTrue(Color.red(sharpened.getPixel(20, 15)) > 150);
        click(pick, R.id.hu);
        assertTrue(pick.isFinishing());
        assertSame(before, picture());
    }

    @Test
    public void convolutionClampsKeepsAlphaAndLeavesTheSource() {
        Bitmap source = picture(3, 1, Color.argb(128, 200, 10, 100));
        int before = source.getPixel(1, 0);
        ConvolutionKernel kernel = new ConvolutionKernel(3);
        kernel.setKernel(new double[][]{{0, 0, 0}, {0, 2, 0}, {0, 0, 0}});
        kernel.offset = -30;
        Bitmap out = ConvolutionKernel.convolve(source, kernel);
        assertEquals(128, Color.alpha(out.getPixel(1, 0)));
        assertEquals(255, Color.red(out.getPixel(1, 0)));
        assertEquals(0, Color.green(out.getPixel(1, 0)));
        assertEquals(2 * Color.blue(before) - 30, Color.blue(out.getPixel(1, 0)), 1);
        assertEquals(before, source.getPixel(1, 0));
    }
}
