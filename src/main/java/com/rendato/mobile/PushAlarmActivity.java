package com.rendato.mobile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pop-up of a received push: its title and alert, a button that opens its link (none when the
 * push has no link) and one that closes it. PushReceiver starts it with the push's extras plus
 * screenon and locked.
 */
public class PushAlarmActivity extends OpenWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("locked", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        if (!getIntent().getBooleanExtra("screenon", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.activity_push_alarm);

        JSONObject pushData;
        try {
            pushData = new JSONObject(getIntent().getStringExtra("com.parse.Data"));
        } catch (JSONException | NullPointerException e) {
            Log.e("PUSHALARM", "NO PUSH DATA:" + e);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.push_title)).setText(pushData.optString("title"));
        ((TextView) findViewById(R.id.push_alert)).setText(pushData.optString("alert"));
        final String uri = pushData.optString("uri");
        if (uri.isEmpty()) {
            findViewById(R.id.btn_open_push).setVisibility(View.GONE);
        }

        findViewById(R.id.btn_open_push).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeb(uri);
                finish();
            }
        });
        findViewById(R.id.btn_close_push).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
