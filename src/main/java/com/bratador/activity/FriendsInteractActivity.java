/*
 * Shows the friends interaction screen by inflating its layout; the activity keeps no state and
 * wires no views.
 */
package com.bratador.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bratador.friends.R;

public class FriendsInteractActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_interact);



    }
}
