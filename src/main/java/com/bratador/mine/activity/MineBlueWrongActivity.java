/*
 * Shows a prompt for a link passed in as the "macval" extra. The link text is displayed, cancel
 * closes the screen, and the other button opens the link in MineWebActivity and closes this one.
 * Each of those two buttons first reports an analytics event through UmengUtils.commonEvent.
 */
package com.bratador.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.util.UmengUtils;
import com.bratador.mine.R;

public class MineBlueWrongActivity extends MyBaseActivity {
   private TextView titleCenterView;
   private ImageView titleLeftView;
   private RelativeLayout titleRightView;
   private TextView cancelView;

   /**
    * Despite its name, this is a TextView that acts as the open-link button.
    */
   private TextView webView;

   /**
    * It may be null when the extra is absent; it is both displayed and forwarded as "urlval".
    */
   private String macVal;

   private TextView otherView;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_blue_wrong);
      macVal = getIntent().getStringExtra("macval");
      initView();
   }
   private void initView(){
      titleLeftView =  findViewById(R.id.header_go_back_img);
      titleCenterView =  findViewById(R.id.header_title);
      titleRightView =  findViewById(R.id.id_header_share_area);
      cancelView = findViewById(R.id.wrong_cancel_view);
      webView = findViewById(R.id.wrong_web_view);
      otherView = findViewById(R.id.other_url_view);

      titleRightView.setVisibility(View.GONE);
      titleCenterView.setText("提示");

      titleLeftView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });
      // Cancel reports its event and then finishes, the same as the header back image but with
      // tracking.
      cancelView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // An analytics failure is caught, so it can never keep the screen from closing.
            try {
               UmengUtils.commonEvent(MineBlueWrongActivity.this, "URL_Cancel_Click", "取消");
            }catch (Exception e){
               e.printStackTrace();
            }

            finish();
         }
      });
      webView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            try {
               UmengUtils.commonEvent(MineBlueWrongActivity.this, "URL_Browser_Click", "浏览器打开");
            }catch (Exception e){
               e.printStackTrace();
            }

            // Forwards the link as the "urlval" extra with a fixed "title".
            Intent intent = new Intent(MineBlueWrongActivity.this, MineWebActivity.class);
            intent.putExtra("title", "外部连接");
            intent.putExtra("urlval", macVal);
            startActivity(intent);
            // Finishing removes this prompt, so leaving the web screen returns to whatever came
            // before it.
            finish();
         }
      });

      // Display of the link is guarded so a failure here does not stop the screen from opening.
      try {
         otherView.setText(macVal);
      }catch (Exception e){
         e.printStackTrace();
      }
   }
   @Override
   protected void onDestroy() {
      super.onDestroy();
   }
}
