/*
 * Shows a row of banner images inside the home list and opens a jump target when one is clicked.
 * The constructor copies the caller's image list into the cell. Both onCreateViewHolder and
 * onBindViewHolder call initview, which drops "GUEST_BANNER" placeholders from the images and
 * records each kept image's original index in a parallel list. If no image remains, initview falls
 * back to a single placeholder with index -1. MyImageLoader draws the placeholder from a local
 * resource and loads every other path through Glide.
 */
package com.bratador.healthy.cell.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.hx.deauftcell.basecell.RVBaseCell;
import cn.hx.deauftcell.basecell.RVBaseViewHolder;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.BannerDataBean;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.JumpUtil;
import com.bratador.base.util.MessageEvent;
import com.bratador.healthy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Banner cell for the home list. The entry list and the image list are matched by position, so a
 * click on an image reads the entry at that image's original position.
 */
public class CellHomePart1 extends RVBaseCell<List<BannerDataBean.ActivityInfoBean>> {

    List<BannerDataBean.ActivityInfoBean> strdata;//CellHomePart1有两个参数
    private Banner mConvenientBanner;
    /**
     * Copy-on-write list that the constructor clears and refills, so later changes to the caller's
     * list object do not reach the banner.
     */
    List<String> list = new CopyOnWriteArrayList<>();
    public static final int TYPE = 1001;
    //构造函数 用来初始化item数据
    public CellHomePart1(List<BannerDataBean.ActivityInfoBean> entry, List<String> list) {
        super(entry);
        this.strdata = entry;
        this.list.clear();
        this.list.addAll(list);

    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RVBaseViewHolder holder = new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_homepagepart1, null));
        mConvenientBanner = (Banner) holder.getView(R.id.banner2);
        // Runs only after mConvenientBanner is assigned, because initview calls setImageLoader on
        // it straight away.
        initview(strdata, list);
        return holder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // Guards initview, which dereferences mConvenientBanner without a null check.
        if (mConvenientBanner == null) {
            mConvenientBanner = (Banner) holder.getView(R.id.banner2);
        }
        initview(strdata, list);
    }

    private void initview(final List<BannerDataBean.ActivityInfoBean> activityData,List<String> images) {
        // A new loader is built on every create and bind, and the banner is given the current one.
        myImageLoader = new MyImageLoader();
        mConvenientBanner.setImageLoader(myImageLoader);
        List<String> listImg=new ArrayList<>();
        final List<Integer> listIdx=new ArrayList<>();
        // With more than one image, placeholders are skipped. For example,
        // ["GUEST_BANNER","a.jpg","b.jpg"] gives listImg ["a.jpg","b.jpg"] and listIdx [1,2]. With
        // a single image it is kept even if it is the placeholder, giving listIdx [0].
        if(images.size()>1)
        {
            for(int k=0;k<images.size();k++){
                if(!images.get(k).equals("GUEST_BANNER")){
                    listImg.add(images.get(k));
                    listIdx.add(k);
                }
            }
        }else{
            listImg.addAll(images);
            for(int k=0;k<images.size();k++){
                listIdx.add(k);
            }
        }
        // Reached when the input is empty or every entry was a placeholder. Index -1 marks "no
        // entry", so the click handler's range check returns early.
        if(listImg.size()==0){
            Log.e("mainActivityss","....cellhomepar1....is...null.....");
            listImg.add("GUEST_BANNER");
            listIdx.add(-1);
        }

        mConvenientBanner.setImages(listImg).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Users who are guests and must log in get no navigation and no event.
                if(CommUtil.getDefault().isGuestAndLogin()){
                    return;
                }

                if(activityData==null) return;
                int index = listIdx.get(position);
                // Stops on the -1 placeholder index, or when the image list is longer than the
                // entry list, before activityData is read.
                if(index<0 || index>=activityData.size()) return;
                String token = ACache.get(MyApplication.getContext()).getAsString("AC_TOKEN_NEW");
                // The ad id is stored before event 82001599 is posted, so subscribers can read it.
                // The position indexes the filtered image list and is mapped back to the
                // original index before activityData is read.
                MyData.BANNER_HOME_AD_ID = activityData.get(index).getAdId();
                MessageEvent messageEvent=new MessageEvent(82001599);
                EventBus.getDefault().post(messageEvent);
                JumpUtil.JumpPosition(activityData.get(index).getType(), activityData.get(index).getJumpPosition(), token);

            }


        }).start();
    }

    @Override
    public int getItemType() {
        return TYPE;
    }


    @Override
    public void releaseResource() {
    }


    MyImageLoader myImageLoader;
    public class MyImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The path arrives as an Object, so equals compares it with the placeholder string. A
            // null path would throw here.
            if(path.equals("GUEST_BANNER")){
                Glide.with(context.getApplicationContext()).load(R.mipmap.guest_banner).into(imageView);
            }else{
                Glide.with(context.getApplicationContext()).load(path).into(imageView);
            }
        }


    }



}
