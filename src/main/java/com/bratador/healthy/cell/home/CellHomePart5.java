/*
 * Shows a guidance box whose text and visibility come only from EventBus events, not from binding.
 * onCreateViewHolder inflates the layout, registers the cell on EventBus and caches the box and
 * its two text views. action fills the title and detail from a "#"-separated string on event
 * 800050, and shows or hides the box on events 800051 and 800052. releaseResource unregisters the
 * cell before the base release.
 */
package com.bratador.healthy.cell.home;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.hx.deauftcell.basecell.RVBaseCell;
import cn.hx.deauftcell.basecell.RVBaseViewHolder;
import cn.hx.deauftcell.cell.Entry;

import com.elvishew.xlog.XLog;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.util.MessageEvent;
import com.bratador.healthy.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CellHomePart5 extends RVBaseCell<Entry> implements View.OnClickListener {

    ConstraintLayout constraintLayout;
    TextView tvMainGuidanceTitle;//标题
    TextView tvMainGuidanceDetail;
    public static final int TYPE = 1005;

    public CellHomePart5(Entry entry, FragmentManager fragmentManager) {
    }

    public CellHomePart5(Entry entry, androidx.fragment.app.FragmentManager fragmentManager) {
        super(entry);

    }

    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {


        }
    };

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RVBaseViewHolder holder = new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_homepagepart5, parent, false));
        // Matched by the unregister in releaseResource.
        EventBus.getDefault().register(this);
        initView(holder,parent);
        return holder;
    }
    /**
     * action reads these fields, so events must arrive after the view is created.
     */
    public void initView(RVBaseViewHolder holder, ViewGroup parent){
        constraintLayout=(ConstraintLayout) holder.getView(R.id.id_guidance);
        tvMainGuidanceTitle=holder.getTextView(R.id.main_guidance_title);
        tvMainGuidanceDetail=holder.getTextView(R.id.main_guidance_detail);

    }

    /**
     * Left empty because content comes only through events, so a rebind keeps the last text shown.
     */
    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    @Override
    public int getItemType() {
        return TYPE;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(MessageEvent event) {
        if (event.getMessage() == 800050) {
            String msg = event.getStrdata();
            XLog.e("msg="+msg);
            // For example, "Drink water#Two glasses" gives the title "Drink water" and the detail
            // "Two glasses". Text after a second '#' is dropped. A string with no '#' throws
            // ArrayIndexOutOfBoundsException, and a null string throws NullPointerException.
            String title = msg.split("#")[0];
            String detail=msg.split("#")[1];
            tvMainGuidanceTitle.setText(title);
            tvMainGuidanceDetail.setText(detail);
            // The listener is replaced on every event, and its body is empty.
            tvMainGuidanceDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else if (event.getMessage() == 800051) {
            constraintLayout.setVisibility(View.VISIBLE);

        }else  if(event.getMessage()==800052){
            // GONE also removes the box's layout space, unlike INVISIBLE.
            constraintLayout.setVisibility(View.GONE);

        }

    }
    protected void sendToUrl(String url) {

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
    }

    @Override
    public void releaseResource() {
        // Unregisters before the base release so no more events reach the cached views.
        EventBus.getDefault().unregister(this);
        super.releaseResource();
    }


}
