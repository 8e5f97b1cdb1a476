/*
 * Custom dialog that shows a title, a content title, a time and task text, with cancel and start
 * buttons. Callers fill the Builder's fields, register a ClickListernInterface and call create.
 * create inflates the layout, copies the fields into its views and wires both buttons to one
 * listener. Each button dismisses the dialog and then calls the registered listener. That listener
 * is held in a static field, so every dialog built this way shares it.
 */
package com.melsafen.skxcpt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsafen.skxcpt.R;

public class DialogStarTask extends Dialog {
    /**
     * Because the field is static, the most recently registered listener answers clicks on any
     * DialogStarTask, including ones created before it was set.
     */
    public static ClickListernInterface clickListernInterface;

    public interface ClickListernInterface {
        public void doCancle();

        public void doCanfirm();

    }

    public ClickListernInterface getClickListernInterface() {
        return clickListernInterface;
    }


    public DialogStarTask(Context context) {
        super(context);
    }

    /**
     * create uses this constructor with the DialogStarTask style resource.
     */
    public DialogStarTask(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        private Context context;

        private String title;
        private String title_content;
        private String content;
        private String time;

        /**
         * Cancelable by default; isCancel(false) makes back presses and outside touches leave the
         * dialog open until a button is pressed.
         */
        private boolean isCancel = true;

        /**
         * Last dialog made by create; the click listener dismisses this one.
         */
        DialogStarTask dialogStarTask;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_content() {
            return title_content;
        }

        public void setTitle_content(String title_content) {
            this.title_content = title_content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public void isCancel(boolean isCancel) {
            this.isCancel = isCancel;
        }

        /**
         * Writes the static field on DialogStarTask, not state of this Builder.
         */
        public void setClickListernInterface(ClickListernInterface clickListernInterface) {
            DialogStarTask.clickListernInterface = clickListernInterface;
        }

        /**
         * 创建自定义Dialog
         */
        public DialogStarTask create() {
            // Field values are read only when create runs, so setters called afterwards do not
            // change a dialog that is already built.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 实例化dialog
            dialogStarTask = new DialogStarTask(context, R.style.DialogStarTask);
            View view = inflater.inflate(R.layout.dialog_startask, null);
            dialogStarTask.setCancelable(isCancel);
            dialogStarTask.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            dialogStarTask.setContentView(view);

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_content_title = (TextView) view.findViewById(R.id.tv_content_title);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_TaskContent = (TextView) view.findViewById(R.id.tv_TaskContent);
            TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
            TextView btn_starTask = (TextView) view.findViewById(R.id.btn_starTask);
            tv_title.setText(this.getTitle());
            tv_content_title.setText(this.getTitle_content());
            tv_time.setText(this.getTime());
            tv_TaskContent.setText(this.getContent());

            ClickListener clickListener = new ClickListener();
            btn_cancle.setOnClickListener(clickListener);
            btn_starTask.setOnClickListener(clickListener);

            return dialogStarTask;
        }

        private class ClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // The two buttons are told apart by view id; clicks on any other view fall through
                // and do nothing.
                switch (v.getId()) {
                    case R.id.btn_starTask:
                        if (dialogStarTask != null) {
                            dialogStarTask.dismiss();
                        }
                        // Dismissal happens before the listener runs, so the callback sees the
                        // dialog already closing.
                        clickListernInterface.doCanfirm();
                        break;
                    case R.id.btn_cancle:
                        if (dialogStarTask != null) {
                            dialogStarTask.dismiss();
                        }
                        clickListernInterface.doCancle();
                        break;
                }
            }
        }
    }
}
