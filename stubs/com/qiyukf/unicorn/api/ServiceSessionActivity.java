// Part of the stand-in for the Qiyu customer-service SDK (com.qiyukf): the session page, which here shows
// its title, whether a bot or an agent answers, and the user it is for (no agent can be reached).
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ServiceSessionActivity extends Activity {
    static final String TITLE = "title", ROBOT_FIRST = "robotFirst", USER_ID = "userId", USER_DATA = "userData";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String userId = getIntent().getStringExtra(USER_ID);
        text.setText(getIntent().getStringExtra(TITLE) + "\n"
                + (getIntent().getBooleanExtra(ROBOT_FIRST, false) ? "robot" : "agent") + "\n"
                + (userId == null ? "anonymous" : userId + "\n" + getIntent().getStringExtra(USER_DATA)));
        setContentView(text);
    }
}
