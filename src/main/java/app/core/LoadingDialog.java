/*
 * Shows a fixed layout with title, message and action text views. initViews sets the content once
 * through super, and the public setContentView overloads do nothing, so callers can change only
 * the message and the click listeners.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tattoo.photo.editor.design.R;

public class LoadingDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private TextView actionView;

    public LoadingDialog(Context context) {
        super(context, R.style.en);
        // With a null context the views are never inflated and stay null; the null checks in
        // setMessage and setActionClickListener allow for this.
        if (context != null) {
            this.initViews();
        }
    }


    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.bw, null);
        titleView = v.findViewById(R.id.jm);
        contentView = v.findViewById(R.id.jk);
        actionView = v.findViewById(R.id.jl);
        super.setContentView(v);
    }

    @Override
    public void setContentView(int layoutResId) {
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
    }

    @Override
    public void setContentView(View view) {
    }

    public void setMessage(String msg) {
        // A null or empty message keeps the current text.
        if (!TextUtils.isEmpty(msg) && contentView != null) {
            contentView.setText(msg);
        }
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setActionClickListener(View.OnClickListener listener) {
        if (actionView != null) {
            actionView.setOnClickListener(listener);
        }
    }

}
