/* Stand-in for base-adapter's ViewHolder (com.zhy.base.adapter), which is not served: the row holder of the
 * ListView adapter a.a and the RecyclerView adapter recyclerview.a_2. Keeps the row view, caches its child
 * views by id and sets their text, image, click listener, visibility, colour, check state and progress. */
package com.zhy.base.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class b extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private int position;

    public b(View itemView) {
        super(itemView);
    }

    /** Sets the position of the item bound to this holder (done by the adapters on every bind). */
    public void setBoundPosition(int position) {
        this.position = position;
    }

    public View a() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public b a(int viewId, String text) {
        TextView view = a(viewId);
        view.setText(text);
        return this;
    }

    public b a(int viewId, Drawable drawable) {
        ImageView view = a(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public b a(int viewId, View.OnClickListener listener) {
        View view = a(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public b a(int viewId, boolean visible) {
        View view = a(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public b b(int viewId, int color) {
        View view = a(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public b b(int viewId, boolean checked) {
        Checkable view = (Checkable) a(viewId);
        view.setChecked(checked);
        return this;
    }

    public int c() {
        return position;
    }

    public b f(int viewId, int progress) {
        ProgressBar view = a(viewId);
        view.setProgress(progress);
        return this;
    }
}
