/*
 * Shows a top-right popup menu with three buttons, each closing the popup before opening its
 * screen with a slide transition. Construction inflates the layout, binds the buttons from it,
 * then attaches listeners, and that order matters because each step uses views the previous one
 * created. The display metrics read during construction are reused by show(), which positions and
 * sizes the window. The context must be an Activity because of the casts in viewDailog and the
 * click handlers.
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

public class DialogMenuTitlebar {
    private Context context;
    private Dialog dialog;
    /**
     * Caller-given offsets; under TOP|RIGHT gravity x is measured from the right edge.
     */
    int x, y;
    private DisplayMetrics displaymetrics;
    Button btnViewAbsenteeForm, btnProfile, btnHolidayList;

    public DialogMenuTitlebar(Context mcontext, int x, int y) {
        context = mcontext;
        displaymetrics = new DisplayMetrics();
        this.x = x;
        this.y = y;

        viewDailog();
        initUi();
        initListner();
    }

    private void initUi() {
        btnViewAbsenteeForm = (Button) dialog.findViewById(R.id.btnViewAbsenteeForm);
        btnProfile = (Button) dialog.findViewById(R.id.btnProfile);
        btnHolidayList = (Button) dialog.findViewById(R.id.btnHolidayList);
    }

    private void initListner() {
        btnViewAbsenteeForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before starting the next screen means the popup is not still open
                // when the user comes back to this activity.
                dismiss();
                context.startActivity(new Intent(context, AbsenteeFormList_Activity.class));
                ((Activity) context).overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
            }
        });
        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                context.startActivity(new Intent(context, StudentProfile_Activity.class));
                ((Activity) context).overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
            }
        });

        btnHolidayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                context.startActivity(new Intent(context, HolidayList.class));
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
        dialog.setContentView(R.layout.dialog_menu_titlebar);
    }

    void show() {
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        // Only a twelfth of x is used: x = 600 puts the popup 50 pixels in from the right, and any
        // x below 12 gives 0.
        wmlp.x = x / 12;
        wmlp.y = y;

        dialog.show();
        // Five eighths of the screen width by a quarter of its height, dividing before
        // multiplying: 1080x1920 gives 675 by 480.
        dialog.getWindow().setLayout((displaymetrics.widthPixels / 8) * 5,
                (displaymetrics.heightPixels / 4));
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
    }

    void dismiss() {
        dialog.dismiss();
    }


}
