/*
 * Shows a cover picture that rotates continuously. getInstance stores the picture string in
 * arguments. onCreateView builds a linear 0-to-360-degree rotation on the image that repeats
 * forever and starts it, and onViewCreated then loads the picture. Hosts call startAnim and
 * stopAnim to resume or pause the spin, and onDestroyView cancels the animator and drops it.
 */
package com.bratador.promotion.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bratador.base.glide.GlideUtil;
import com.bratador.promotion.R;

public class VideoCoverFragment extends Fragment {
    public static final String PIC = "PIC";
    private ImageView ivPlayMid;
    private ObjectAnimator rotate;

    public static VideoCoverFragment getInstance(String pic) {
        Bundle bundle = new Bundle();
        bundle.putString(PIC, pic);
        VideoCoverFragment videoCoverFragment = new VideoCoverFragment();
        videoCoverFragment.setArguments(bundle);
        return videoCoverFragment;
    }
    public void startAnim(){
        // On API 19 and above, a paused animator is resumed so the spin continues from its current
        // angle instead of jumping back to 0; otherwise it starts from the beginning.
        if (rotate !=null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (rotate.isPaused()) {
                    rotate.resume();
                } else {
                    rotate.start();
                }
            }else{
                rotate.start();
            }

        }
    }
    public void stopAnim(){
        // Below API 19 this does nothing, so the rotation keeps running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && rotate !=null) {
            rotate.pause();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_cover, container, false);
        initview(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The picture is loaded here rather than in onCreateView's caller because ivPlayMid exists
        // only once initview has run.
        setPic(getArguments().getString(PIC));
    }

    public void setPic(String audioCover) {
        // The load is skipped when no picture string was given or the view has not been created
        // yet.
        if (audioCover!=null&&ivPlayMid!=null) {
            GlideUtil.loadImage(audioCover, 0, 4, 0, 0, ivPlayMid, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ivPlayMid.clearAnimation();
        rotate.cancel();
        // With rotate nulled, startAnim after the view is gone becomes a no-op.
        rotate=null;
        
    }

    private void initview(View view) {
        ivPlayMid = view.findViewById(R.id.id_play_mid);
        rotate = ObjectAnimator.ofFloat(ivPlayMid, "rotation", 0, 360);
        // 10000 ms per turn, so the image makes one full rotation every ten seconds.
        rotate.setDuration(10000);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        rotate.setRepeatMode(ValueAnimator.RESTART);
        rotate.setInterpolator(new LinearInterpolator());
        startAnim();
    }

}
