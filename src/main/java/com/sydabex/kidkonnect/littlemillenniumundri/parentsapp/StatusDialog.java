/*
 * Shows a message chosen by the "status" extra and, on its button, restarts the app from the
 * splash screen in a new task.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class StatusDialog extends Activity {

    Button btn_status;
    TextView txt_mesg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.status_dialog);
        btn_status = (Button) findViewById(R.id.btn_status);
        txt_mesg = (TextView) findViewById(R.id.str_status);

        // The starting intent must carry a "status" string; without extras or that key, the calls
        // below throw.
        Bundle bundle = getIntent().getExtras();
        String messageFrom = bundle.getString("status");
        // Only "inactive", "logout_first" and "logout_pswd_change" set a message; any other value
        // leaves the layout's own text.
        if (messageFrom.equals("inactive")) {
            String inactiveString = getResources().getString(R.string.str_status_inactive);
            txt_mesg.setText(inactiveString);

        } else if (messageFrom.equals("logout_first")) {
            String str_first_login = getResources().getString(R.string.str_logout_firsttime);
            txt_mesg.setText(str_first_login);
        } else if (messageFrom.equals("logout_pswd_change")) {
            String str_pswd_change = getResources().getString(R.string.str_logout_pswdchange);
            txt_mesg.setText(str_pswd_change);
        }
        btn_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startIntent = new Intent(StatusDialog.this, SplashScreen_Activity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the task before
                // starting the splash screen, so back cannot return to this dialog or the screens
                // under it.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startIntent);
                finish();
            }
        });
    }
}
