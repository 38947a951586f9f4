/*
 * Drives the editor from a gallery pick through save, share, stickers, rotate and crop, checking
 * both what each screen shows and what the ImageEditor singleton's bitmap becomes. Screens are
 * reached by tapping their buttons and opening the started intent. Results are read back from
 * R.id.e3's drawable, the saved-pictures folder and the media provider's scan list. The last test
 * calls CropCommand and RotateCommand directly, without any screen.
 */
package com.dream.virtual.tattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dream.virtual.tattoo.activity.PictureActivity;
import com.dream.virtual.tattoo.activity.ReapActivity;
import com.dream.virtual.tattoo.activity.RecycleActivity;
import com.dream.virtual.tattoo.activity.RedactActivity;
import com.dream.virtual.tattoo.view.CutImageView;
import com.myandroid.views.myView;
import com.tattoo.photo.editor.design.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;

import app.core.AdDialog;
import app.core.BitmapLoader;
import app.core.CropCommand;
import app.core.ImageEditor;
import app.core.RotateCommand;

public class EditorTest extends AppTest {
    private static final int BLUE = 0xff2040c0;
    private static final int RED = 0xffff0000;

    /**
     * Assumes R.id.e3 is an ImageView whose drawable is a BitmapDrawable, as on the editor,
     * sticker and rotate screens.
     */
    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.e3)).getDrawable()).getBitmap();
    }

    private static Bitmap picture() {
        return ImageEditor.getInstance().getBitmap();
    }

    private static File[] saved() {
        // listFiles returns null when the folder does not exist yet, which is mapped here to an
        // empty array.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Tattoo Photo Editor").listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Sends down, move and up at times 0, 10 and 20 ms, ending at the target point.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void theEditorShowsThePictureAndKeepsItWhenAUriCannotBeRead() throws Exception {
        RedactActivity editor = editor(picture(60, 40, BLUE));
        // Same instance, not a copy: the editor shows the singleton's bitmap directly.
        assertSame(picture(), shown(editor));
        assertEquals(BLUE, shown(editor).getPixel(30, 20));
        // The first AdHelper log line must be the 280x250 ad load for the save_result slot.
        assertTrue(ShadowLog.getLogsForTag("AdHelper").get(0).msg.startsWith("loadAd AdInfo{slot=save_result} 280x250"));

        // Reopening the editor on a uri with no registered stream must leave the current picture
        // in place.
        Intent unreadable = new Intent(editor, RedactActivity.class)
                .putExtra(editor.getString(R.string.dg), "content://media/external/images/media/404");
        Bitmap before = picture();
        open(unreadable);
        assertSame(before, picture());
        try {
            // loadBitmap must throw IOException for a missing file; the empty catch is the pass.
            BitmapLoader.loadBitmap(editor, Uri.fromFile(new File("missing.jpg")));
            throw new AssertionError("no IOException");
        } catch (IOException expected) {
        }
    }

    @Test
    public void saveWritesAScannedJpegAndShowsTheAdDialog() throws Exception {
        RedactActivity editor = editor(picture(60, 40, BLUE));
        editor.findViewById(R.id.nm).performClick();
        File[] files = saved();
        assertEquals(1, files.length);
        // The name is IMG_, eight digits, an underscore, six digits and .jpg.
        assertTrue(files[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(files[0].getPath());
        // Saved at the picture's own 60x40 size.
        assertEquals(60, jpeg.getWidth());
        assertEquals(40, jpeg.getHeight());
        // The scan may arrive later, so the test polls the provider's list.
        waitUntil(() -> MediaProvider.SCANNED.contains(files[0].getPath()));

        AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ad dialog sits at the bottom centre of its window.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, dialog.getWindow().getAttributes().gravity);
        ViewGroup container = dialog.findViewById(R.id.j7);
        // Before the main looper runs, j8 shows and the j7 container is hidden; after idle they
        // swap and the container holds a jc view.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.j8).getVisibility());
        assertEquals(View.GONE, container.getVisibility());
        idle();
        assertEquals(View.GONE, dialog.findViewById(R.id.j8).getVisibility());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertNotNull(container.findViewById(R.id.jc));
        // Tapping j6 dismisses the dialog.
        dialog.findViewById(R.id.j6).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * The file that share hands to the chooser.
     */
    private static String sharedPath(Activity editor) {
        click(editor, R.id.e0);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        // Share goes through a chooser wrapping an ACTION_SEND intent whose stream extra is the
        // saved file.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath();
    }

    @Test
    public void shareSavesOnlyWhenThePictureChanged() throws Exception {
        RedactActivity editor = editor(picture(60, 40, BLUE));
        File first = new File(sharedPath(editor));
        // The first share saves the picture, so the shared file is the only one in the folder.
        assertEquals(first, saved()[0]);
        // The timestamp is forced to 0 so that a rewrite of the file becomes visible.
        assertTrue(first.setLastModified(0));

        // An unchanged picture shares the same path without rewriting: the modification time stays
        // 0 and there is still one file.
        assertEquals(first.getPath(), sharedPath(editor));
        assertEquals(0, first.lastModified());
        assertEquals(1, saved().length);

        // Swapping the singleton's bitmap counts as a change, so the next share writes again.
        ImageEditor.getInstance().setBitmap(picture(10, 10, BLUE));
        assertNotEquals(0, new File(sharedPath(editor)).lastModified());

        // The nl button finishes the editor.
        click(editor, R.id.nl);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void stickersAreAddedMovedFadedLockedAndFlattened() throws Exception {
        RedactActivity editor = editor(picture(200, 160, BLUE));
        PictureActivity stickers = open(editor, R.id.e6);
        ViewGroup overlay = editor.findViewById(R.id.nn);
        // The last child of the editor's nn overlay is hidden.
        assertEquals(View.GONE, overlay.getChildAt(overlay.getChildCount() - 1).getVisibility());
        // The sticker screen starts on the same picture, e.g. blue at its centre (100, 80).
        assertEquals(BLUE, shown(stickers).getPixel(100, 80));
        GridView grid = stickers.findViewById(R.id.e4);
        assertEquals(View.GONE, grid.getVisibility());
        // e6 toggles the sticker grid; choosing item 0 adds a sticker and hides the grid again.
        click(stickers, R.id.e6);
        assertEquals(View.VISIBLE, grid.getVisibility());
        click(stickers, R.id.e6);
        assertEquals(View.GONE, grid.getVisibility());
        click(stickers, R.id.e6);
        grid.performItemClick(null, 0, 0);
        idle();
        assertEquals(View.GONE, grid.getVisibility());

        ViewGroup frame = stickers.findViewById(R.id.e1);
        myView sticker = (myView) frame.getChildAt(frame.getChildCount() - 1);
        // The new sticker is centred in the frame, within one pixel.
        assertEquals(frame.getWidth() / 2, sticker.getLeft() + sticker.getWidth() / 2, 1);
        assertEquals(frame.getHeight() / 2, sticker.getTop() + sticker.getHeight() / 2, 1);
        float x = sticker.getX();
        drag(sticker, 10, 10, 18, 14);
        // A drag of (8, 4) moves the sticker's x by exactly 8.
        assertEquals(x + 8, sticker.getX(), 0.01);

        SeekBar opacity = stickers.findViewById(R.id.e7);
        opacity.setProgress(100);
        // Progress maps directly to image alpha, e.g. 100 gives alpha 100; 255 then restores full
        // opacity.
        assertEquals(100, sticker.getImageAlpha());
        opacity.setProgress(255);

        // e8 locks the sticker: drags no longer move it and a click hides it.
        click(stickers, R.id.e8);
        drag(sticker, 10, 10, 30, 30);
        assertEquals(x + 8, sticker.getX(), 0.01);
        sticker.performClick();
        idle();
        assertEquals(View.GONE, sticker.getVisibility());
        sticker.setVisibility(View.VISIBLE);
        // e8 again unlocks it, and dragging 8 to the left returns it to its first x.
        click(stickers, R.id.e8);
        drag(sticker, 18, 10, 10, 10);
        assertEquals(x, sticker.getX(), 0.01);

        // Sampled before flattening, to compare with the picture afterwards.
        int stickerColour = ((BitmapDrawable) sticker.getDrawable()).getBitmap().getPixel(32, 32);
        // e0 finishes the sticker screen and starts the editor again.
        click(stickers, R.id.e0);
        assertTrue(stickers.isFinishing());
        RedactActivity back = next(stickers);
        assertSame(picture(), shown(back));
        // Flattening keeps the picture 200 pixels wide, puts the sticker's colour at the centre
        // and leaves a corner such as (5, 5) blue.
        assertEquals(200, picture().getWidth());
        assertEquals(stickerColour, picture().getPixel(100, 80));
        assertEquals(BLUE, picture().getPixel(5, 5));
    }

    @Test
    public void rotateTurnsBySliderAndQuarterTurnsAndConfirmKeeps() throws Exception {
        Bitmap marked = picture(60, 40, BLUE);
        // A red corner pixel tracks where each turn moves the picture's origin.
        marked.setPixel(0, 0, RED);
        RedactActivity editor = editor(marked);
        RecycleActivity rotate = open(editor, R.id.nq);
        SeekBar slider = rotate.findViewById(R.id.nx);
        slider.setProgress(180);
        // The listener is also called with fromUser true, as a finger drag would report.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 180, true);
        // Half a turn moves (0, 0) to the opposite corner (59, 39).
        waitUntil(() -> shown(rotate).getPixel(59, 39) == RED);

        // nz adds a quarter turn: 180 + 90 = 270, the shown picture becomes 40 wide and the red
        // pixel lands at (0, 59).
        click(rotate, R.id.nz);
        waitUntil(() -> shown(rotate).getWidth() == 40);
        assertEquals(270, slider.getProgress());
        assertEquals(RED, shown(rotate).getPixel(0, 59));
        // The singleton keeps its 60-wide picture until hv confirms, then takes the shown bitmap
        // itself.
        assertEquals(60, picture().getWidth());
        click(rotate, R.id.hv);
        assertTrue(rotate.isFinishing());
        assertSame(shown(rotate), picture());
    }

    @Test
    public void rotateCancelOrConfirmWithoutATurnKeepsThePicture() throws Exception {
        RedactActivity editor = editor(picture(60, 40, BLUE));
        RecycleActivity unturned = open(editor, R.id.nq);
        Bitmap before = picture();
        // Confirming without a turn keeps the same bitmap instance.
        click(unturned, R.id.hv);
        assertTrue(unturned.isFinishing());
        assertSame(before, picture());

        // The editor is resumed before its rotate button is used again.
        back(editor);
        RecycleActivity cancelled = open(editor, R.id.nq);
        before = picture();
        // ny makes a quarter turn too, seen once the width becomes 40; hu then cancels and the
        // picture is unchanged.
        click(cancelled, R.id.ny);
        waitUntil(() -> shown(cancelled).getWidth() == 40);
        click(cancelled, R.id.hu);
        assertTrue(cancelled.isFinishing());
        assertSame(before, picture());
    }

    @Test
    public void cropKeepsTheDrawnRegion() throws Exception {
        RedactActivity editor = editor(picture(100, 60, BLUE));
        ReapActivity crop = open(editor, R.id.np);
        CutImageView cut = crop.findViewById(R.id.e3);
        // With nothing drawn, the region is the whole 100x60 picture.
        assertEquals(new Rect(0, 0, 100, 60), cut.getRegionOfInterest());
        float[] corners = {10, 10, 60, 40};
        // mapPoints converts the wanted picture corners into view coordinates for the touches.
        cut.getImageMatrix().mapPoints(corners);
        // Offset by one view pixel, the touches still map back to exactly these picture corners.
        drag(cut, corners[0] + 1, corners[1] + 1, corners[2] + 1, corners[3] + 1);
        assertEquals(new Rect(10, 10, 60, 40), cut.getRegionOfInterest());
        click(crop, R.id.hv);
        // Finishing may take several looper rounds, so the test polls.
        waitUntil(crop::isFinishing);
        // 60 - 10 = 50 wide and 40 - 10 = 30 high.
        assertEquals(50, picture().getWidth());
        assertEquals(30, picture().getHeight());
    }

    @Test
    public void cropCancelKeepsThePicture() throws Exception {
        RedactActivity editor = editor(picture(100, 60, BLUE));
        ReapActivity crop = open(editor, R.id.np);
        Bitmap before = picture();
        click(crop, R.id.hu);
        assertTrue(crop.isFinishing());
        assertSame(before, picture());
    }

    @Test
    public void cropRegionIsKeptInsideThePictureAndRotateSwapsSides() {
        Bitmap source = picture(100, 60, BLUE);
        // The rect is clamped to the 100x60 picture: left -10 becomes 0 and bottom 1000 becomes
        // 60, giving 30 by 40.
        Bitmap cropped = new CropCommand(new Rect(-10, 20, 30, 1000)).apply(source);
        assertEquals(30, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        // A 90-degree turn swaps the sides, 100x60 to 60x100.
        Bitmap turned = new RotateCommand(90).apply(source);
        assertEquals(60, turned.getWidth());
        assertEquals(100, turned.getHeight());
    }
}
