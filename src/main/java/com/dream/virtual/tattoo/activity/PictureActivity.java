/*
 * Lets the user lay tattoo stickers over the current picture and bake them into it. The base
 * picture comes from ImageEditor.getInstance() and fills the preview. A grid of the drawables in
 * stickerIds is toggled by pickButton, and tapping a cell adds a draggable sticker centred in
 * relativelayout and records it in stickers. The alpha slider sets the opacity of the latest
 * sticker, and the lock button switches every listed sticker between dragging and tap-to-hide.
 * Saving draws relativelayout, crops it to the preview's area, stores the result back in the
 * editor and opens RedactActivity.
 */
package com.dream.virtual.tattoo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dream.virtual.tattoo.base.BaseActivity;
import com.dream.virtual.tattoo.bean.ListBean;
import com.myandroid.views.myView;
import com.tattoo.photo.editor.design.R;

import java.util.ArrayList;

import app.core.DragTouchListener;
import app.core.ImageEditor;

/**
 * 图片Activity
 *
 */

public class PictureActivity extends BaseActivity {
    /**
     * 选中的图标
     */
    Bitmap selectedBitmap;
    /**
     * 是否已选择图片
     */
    boolean hasSelection = false;
    /**
     * Rebuilt each time the grid is shown; see the pick button handler.
     */
    GridAdapter gridAdapter;
    /**
     * 图片编辑器
     */
    ImageEditor editor;
    /**
     * 保存并打开编辑界面的按钮
     */
    TextView saveButton;
    /**
     * 周围的布局
     */
    RelativeLayout relativelayout;
    /**
     * 用于选择图片的网格
     */
    GridView gridView;
    /**
     * 显示图片的预览
     */
    ImageView preview;
    /**
     * 用于获取资源中的图片
     */
    ImageView pickButton;
    /**
     * 锁定按钮
     */
    ImageView lockButton;
    /**
     * 当前添加的贴纸
     */
    myView currentView;
    /**
     * Flipped by the lock button; true means stickers lose dragging and hide when tapped.
     */
    boolean isLocked = false;
    /**
     * Every sticker added to relativelayout, in the order added; applyLockState walks this list.
     */
    ArrayList<myView> stickers = new ArrayList<>();
    ArrayList<ListBean> gridItems = new ArrayList<>();
    /**
     * Hidden until the first sticker is chosen, so it can only be dragged once currentView is set.
     */
    SeekBar alphaSlider;
    /**
     * Slider progress read at startup, before the slider is hidden; each new sticker starts with
     * this alpha.
     */
    int defaultProgress;
    /**
     * 贴纸图片资源
     */
    int[] stickerIds = {R.drawable.kv, R.drawable.kw,
            R.drawable.kx, R.drawable.ky, R.drawable.kz,
            R.drawable.l0, R.drawable.l1, R.drawable.l2,
            R.drawable.l3, R.drawable.l4, R.drawable.l5,
            R.drawable.l6, R.drawable.l7, R.drawable.l8,
            R.drawable.l9, R.drawable.l_, R.drawable.la,
            R.drawable.lb, R.drawable.lc, R.drawable.ld,
            R.drawable.le, R.drawable.lf, R.drawable.lg,
            R.drawable.lh, R.drawable.li, R.drawable.lj,
            R.drawable.lk, R.drawable.ll, R.drawable.lm,
            R.drawable.ln, R.drawable.lo, R.drawable.lp,
            R.drawable.lq, R.drawable.lr, R.drawable.ls,
            R.drawable.lt, R.drawable.lu, R.drawable.lv,
            R.drawable.lw, R.drawable.lx, R.drawable.ly,
            R.drawable.lz, R.drawable.m0, R.drawable.m1,
            R.drawable.m2, R.drawable.m3, R.drawable.m4,
            R.drawable.m5, R.drawable.m6, R.drawable.m7,
            R.drawable.m8, R.drawable.m9, R.drawable.m_,
            R.drawable.ma, R.drawable.mb, R.drawable.mc,
            R.drawable.md, R.drawable.me, R.drawable.mf,
            R.drawable.mg};
    /**
     * Holds the last bitmap returned by captureCanvas.
     */
    Bitmap capturedBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4);
        relativelayout = findViewById(R.id.e1);
        gridView = findViewById(R.id.e4);
        preview = findViewById(R.id.e3);
        saveButton = findViewById(R.id.e0);
        editor = ImageEditor.getInstance();
        alphaSlider = findViewById(R.id.e7);
        // Tints the slider track with the accent colour; the thumb is tinted only from Jelly Bean
        // on, where SeekBar.getThumb exists.
        alphaSlider.getProgressDrawable().setColorFilter(getResources().getColor(R.color.accent),
                PorterDuff.Mode.SRC_IN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            alphaSlider.getThumb().setColorFilter(getResources().getColor(R.color.accent),
                    PorterDuff.Mode.SRC_IN);
        }
        defaultProgress = alphaSlider.getProgress();
        alphaSlider.setVisibility(View.INVISIBLE);
        // Shows the editor's bitmap, which RedactActivity stores there before starting this
        // screen.
        preview.setImageBitmap(ImageEditor.getInstance().getBitmap());
        pickButton = findViewById(R.id.e6);
        // Leaves without writing anything back to the editor.
        findViewById(R.id.dz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        pickButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each press toggles the grid, and showing it sets a fresh GridAdapter over
                // gridItems.
                if (gridView != null) {
                    if (gridView.getVisibility() == View.VISIBLE) {
                        gridView.setVisibility(View.GONE);
                    } else {
                        gridView.setVisibility(View.VISIBLE);
                        gridAdapter = new GridAdapter(getApplicationContext(), gridItems);
                        gridView.setAdapter(gridAdapter);
                    }
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndOpenRedact();
            }
        });
        lockButton = findViewById(R.id.e8);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle first, then apply: the first press locks, the next unlocks.
                isLocked = !isLocked;
                applyLockState();
                lockButton.setVisibility(View.VISIBLE);
            }
        });
        // One ListBean is built per resource id. The adapter counts from stickerIds directly, so
        // the two must stay the same length.
        for (int i = 0; i < stickerIds.length; i++) {
            ListBean item = new ListBean();
            item.setId(stickerIds[i]);
            gridItems.add(item);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // A new myView is made for every tap, so picking the same cell twice stacks two
                // stickers; currentView then points at the newest one, which the slider controls.
                hasSelection = true;
                currentView = new myView(getApplicationContext());
                // gridItems is filled from stickerIds in array order, so one grid position
                // indexes both.
                currentView.setImageResource(gridItems.get(position).getId());
                // Starts from the slider's initial progress, not from where the slider currently
                // sits.
                currentView.setAlpha(defaultProgress);
                // Each new sticker gets its own drag listener here; applyLockState only reaches
                // stickers already in the list when it runs.
                currentView.setOnTouchListener(new DragTouchListener());
                addSticker(currentView);
                // This cast requires every entry in stickerIds to be a bitmap resource. Any other
                // drawable type throws ClassCastException.
                selectedBitmap = ((BitmapDrawable) currentView.getDrawable()).getBitmap();
                // The preview is reset to the editor's bitmap; stickers stay separate views on top
                // of it until saved.
                preview.setImageBitmap(ImageEditor.getInstance().getBitmap());
                // Closes the grid and reveals the lock button and slider, which now act on this
                // sticker.
                gridView.setVisibility(View.GONE);
                lockButton.setVisibility(View.VISIBLE);
                alphaSlider.setVisibility(View.VISIBLE);
            }
        });
        alphaSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Passes the slider's progress as the alpha of the most recent sticker only;
                // earlier stickers keep the alpha they had.
                int opVal = alphaSlider.getProgress();
                currentView.setAlpha(opVal);
            }
        });
    }


    /**
     * 根据锁定状态切换贴纸的触摸行为
     */
    public void applyLockState() {
        // A red background marks the locked state and a transparent one the unlocked state.
        if (isLocked) {
            freezeStickers();
            lockButton.setBackgroundColor(Color.RED);
        } else {
            enableStickerTouch();
            lockButton.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 固定贴纸，点击时隐藏贴纸
     */
    public void freezeStickers() {
        // Removes dragging from every sticker and makes a tap hide the tapped one. Hidden stickers
        // stay in stickers and in the layout, but as GONE views they are not drawn by
        // captureCanvas.
        for (myView sticker : stickers) {
            sticker.setOnTouchListener(null);
            sticker.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * 允许拖动贴纸
     */
    public void enableStickerTouch() {
        // Gives every sticker a new DragTouchListener; click listeners set by freezeStickers are
        // left in place.
        for (myView sticker : stickers) {
            sticker.setOnTouchListener(new DragTouchListener());
        }
    }

    /**
     * 点击按钮， 都来到打开一个Activity中
     */
    private void saveAndOpenRedact(){
        // Captures first so the editor holds the picture with stickers before RedactActivity reads
        // it. CLEAR_TOP removes screens above an existing RedactActivity in the task. The intent
        // carries no image extra, so RedactActivity skips loading a URI and shows the editor's
        // bitmap in onResume.
        ImageEditor.getInstance().setBitmap(captureCanvas());
        Intent intent = new Intent(this, RedactActivity.class);
        //Use the Flags to start a new Task and clear the activities on top
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 添加粘贴
     *
     * @param newSticker
     */
    public void addSticker(myView newSticker) {
        // Wrap-content params with CENTER_IN_PARENT place each new sticker at the centre of
        // relativelayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        stickers.add(newSticker);
        relativelayout.addView(newSticker, params);

    }

    /**
     * 这是一个网格适配器，
     */
    public class GridAdapter extends BaseAdapter {
        /**
         * Used by getView to obtain the layout inflater.
         */
        private Context context;
        /**
         * Kept as passed; cell images and item values come from stickerIds by position, which
         * lines up with gridItems because gridItems was built from stickerIds in order.
         */
        ArrayList<ListBean> items = new ArrayList<>();
        /**
         * One holder field shared by every getView call; it is reassigned on each call, so it only
         * refers to the cell being bound.
         */
        ViewHolder viewholder;

        /**
         * 传过来上下文
         *
         * @param context 上下文
         * @param items   网格的数据
         */
        public GridAdapter(Context context, ArrayList<ListBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // The count and the items come from stickerIds, not from the list passed to the
            // constructor.
            return stickerIds.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the drawable resource id at that position, boxed as an Integer.
            return stickerIds[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; onItemClick uses position, not this id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled cell keeps its ViewHolder in its tag, so only a new cell is inflated and
            // looked up.
            if (convertView == null) {
                viewholder = new ViewHolder();//new viewHolder
                convertView = inflater.inflate(R.layout.bq, null);
                viewholder.thumb = convertView.findViewById(R.id.j5);
                convertView.setTag(viewholder);

            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            // Sets the image on every call, so a recycled cell shows the sticker for its new
            // position.
            viewholder.thumb.setImageResource(stickerIds[position]);

            return convertView;
        }

        /**
         * Caches the thumbnail view of one grid cell.
         */
        public class ViewHolder {
            /**
             * 网格中的缩略图
             */
            ImageView thumb;
        }

    }

    /**
     * 捕获画布
     *
     * @return 截取的预览区域图片
     */
    private Bitmap captureCanvas() {
        // The layout must already be measured here. A zero width or height makes
        // Bitmap.createBitmap throw IllegalArgumentException.
        //Declaring the bitmap to save the captured image
        Bitmap mbitmap = Bitmap.createBitmap(relativelayout.getWidth(), relativelayout.getHeight(), Bitmap.Config.ARGB_8888);

        // Requested at the source's own width and height, so the result keeps the layout's
        // dimensions; the canvas draws into this bitmap.
        Bitmap tbitmap = ThumbnailUtils.extractThumbnail(mbitmap, mbitmap.getWidth(), mbitmap.getHeight());

        //Creating a canvas to draw the bitmap to
        Canvas canvas = new Canvas(tbitmap);

        //draw the bitmap on imageView to canvas
        relativelayout.draw(canvas);

        // The crop assumes the preview is centred in relativelayout. A 1080x1920 layout with a
        // 1080x1440 preview gives width 0 and height 480, so the crop starts at (0, 240) and is
        // 1080x1440. A preview larger than the layout gives a negative start, and
        // Bitmap.createBitmap throws IllegalArgumentException.
        int width = relativelayout.getWidth() - preview.getWidth(); // 计算扣除的宽度
        int height = relativelayout.getHeight() - preview.getHeight(); // 计算扣除的高度

        // Kept in capturedBitmap and returned; saveAndOpenRedact passes it to
        // ImageEditor.setBitmap.
        capturedBitmap = Bitmap.createBitmap(tbitmap, (width / 2), (height / 2), preview.getWidth(), preview.getHeight());
        return capturedBitmap;
    }
}
