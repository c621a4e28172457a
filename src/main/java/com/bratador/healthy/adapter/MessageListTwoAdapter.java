/*
 * Binds MessageBean.MessageInfoBean items from the base list adapter to item_message rows. Each
 * row shows a round icon, a title, a digest (or the content when the digest is empty), and a time.
 * The icon URL from the bean is used only for message type 2 with a non-blank value; otherwise a
 * default image URL is loaded. Tapping a row that has a non-empty page calls JumpUtil.JumpPosition
 * with "2", that page, and the token read from the cache when the row was bound.
 */
package com.bratador.healthy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratador.base.application.MyApplication;
import com.bratador.base.util.ACache;
import com.bratador.base.util.ImageLoader;
import com.bratador.base.util.JumpUtil;
import com.bratador.healthy.R;
import com.bratador.healthy.bean.MessageBean;

public class MessageListTwoAdapter extends ListBaseAdapter<MessageBean.MessageInfoBean>{
    private Context context;
    private ACache ac = ACache.get(MyApplication.getContext());
    public MessageListTwoAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final MessageBean.MessageInfoBean bean = (MessageBean.MessageInfoBean) getDataList().get(position);
        TextView name=(TextView) holder.getView(R.id.id_item_name);
        TextView nrtx=(TextView) holder.getView(R.id.id_nrtx);
        TextView time=(TextView) holder.getView(R.id.id_item_time);
        ImageView iv=(ImageView) holder.getView(R.id.id_item_img);
        LinearLayout id_item=(LinearLayout) holder.getView(R.id.id_item);

        //获取新的token
        final String newToken = ac.getAsString("AC_TOKEN_NEW");
        id_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(bean.getPage()))
                    JumpUtil.JumpPosition("2",bean.getPage(),newToken);
            }
        });
        // For example, type 2 with an icon of "  " counts as blank and falls back to the default
        // image; type 1 always uses the default.
        if (bean.getMsgType() == 2 && isNotBlank(bean.getIco()))
            ImageLoader.getCircle(context, iv,  bean.getIco());
        else
            ImageLoader.getCircle(context, iv, "https://file.qinghe.example/pic/icon_default.png");
        name.setText(bean.getTitle());
        try {
            // TextUtils.isEmpty treats null and "" alike, so either one shows the full content
            // instead.
            if(TextUtils.isEmpty(bean.getDigest()))
                nrtx.setText(bean.getContent());
            else
                nrtx.setText(bean.getDigest());
        }catch (Exception e){
            e.printStackTrace();
        }

        // A null time is shown as an empty string.
        time.setText(bean.getTime()==null?"":bean.getTime());

    }


    private boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    /**
     * Returns true for null or an empty sequence; otherwise true only if every character is
     * whitespace. For example, " \t" is true and " a" is false.
     */
    private boolean isBlank(CharSequence cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
