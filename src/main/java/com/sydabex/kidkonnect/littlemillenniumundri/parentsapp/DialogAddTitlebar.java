/*
 * Builds a small untitled, transparent popup anchored to the top-right of the screen with two
 * shortcuts; each closes the popup and opens another screen with a slide animation. The
 * constructor inflates the dialog, then looks up its buttons, then wires their clicks, and each
 * step needs what the one before created. show() places and sizes the window from the caller's
 * offsets and the display metrics read during construction.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class DialogAddTitlebar {
    Button btnAddAbsenteeForm, btnFeedbackBox;
    private Context context;
    private Dialog dialog;
    /**
     * Offsets given by the caller; with TOP|RIGHT gravity, x counts in from the right edge and y
     * down from the top.
     */
    int x, y;
    private DisplayMetrics displaymetrics;

    public DialogAddTitlebar(Context mcontext, int x, int y) {
        context = mcontext;
        displaymetrics = new DisplayMetrics();
        this.x = x;
        this.y = y;

        viewDailog();
        initUi();
        initListner();
    }

    private void initUi() {
        btnAddAbsenteeForm = (Button) dialog.findViewById(R.id.btnAddAbsenteeForm);
        btnFeedbackBox = (Button) dialog.findViewById(R.id.btnFeedbackBox);
    }

    private void initListner() {
        btnAddAbsenteeForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                context.startActivity(new Intent(context, AbsenteeForm_Activity.class));
                ((Activity) context).overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
            }
        });
        btnFeedbackBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                context.startActivity(new Intent(context, SendFile_Activity.class));
                ((Activity) context).overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
            }
        });
    }

    void viewDailog() {
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_add_titlebar);
    }

    void show() {
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        // Scaled by five quarters in integer math: x = 80 gives 100, x = 3 gives 3.
        wmlp.x = (x * 5) / 4;
        wmlp.y = y;

        dialog.show();
        // Five eighths of the screen width by one sixth of its height, dividing first: on
        // 1080x1920 that is 1080/8*5 = 675 by 1920/6 = 320.
        dialog.getWindow().setLayout((displaymetrics.widthPixels / 8) * 5,
                (displaymetrics.heightPixels / 6));
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
    }

    void dismiss() {
        dialog.dismiss();
    }
}
