/*
 * Connects UpdateDialog's six view fields to the views in its inflated layout, and releases them
 * again. bind looks up each view by id with findRequiredView, which fails with the quoted field
 * description if the id is absent. It then casts the view to the field's type. unbind sets all six
 * fields to null so the dialog no longer holds its views.
 */
package com.melsafen.skxcpt.bigjin.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melsafen.skxcpt.R;

public class UpdateDialog$$ViewBinder<T extends UpdateDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.id_tv_version, "field 'tv_version'");
    view = finder.findRequiredView(source, R.id.id_tv_size, "field 'tv_size'");
    target.tv_size = finder.castView(view, R.id.id_tv_size, "field 'tv_size'");
    view = finder.findRequiredView(source, R.id.id_tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.id_tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.id_btn_update, "field 'btn_update'");
    target.btn_update = finder.castView(view, R.id.id_btn_update, "field 'btn_update'");
    view = finder.findRequiredView(source, R.id.id_pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.id_pb, "field 'pb'");
    // No cast is needed here because v is declared as a plain View.
    view = finder.findRequiredView(source, R.id.id_v, "field 'v'");
    target.v = view;
  }

  @Override public void unbind(T target) {
    target.tv_version = null;
    target.tv_size = null;
    target.tv_content = null;
    target.btn_update = null;
    target.pb = null;
    target.v = null;
  }
}
