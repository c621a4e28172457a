/*
 * Shows the static card usage rules layout, with no listeners or data loading of its own.
 */
package com.bratador.mine.activity;

import android.os.Bundle;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.mine.R;

public class MineCardRuleActivity extends MyBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_rule);

    }
}
