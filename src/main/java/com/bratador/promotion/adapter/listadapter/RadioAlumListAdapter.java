/*
 * Lists MusicItem tracks in a ListView, tints the selected row, shows each track's download state
 * and starts downloads through Aria. Tapping the state label of a track not yet downloaded starts
 * a download into the "zqh" folder under FileUtil's storage directory, sets the item to state 2
 * and saves it with MusicItemConvert. The caller later passes Aria entities to updateState, which
 * moves matching items to state 1. Tapping a row makes it the selected item, hands it and the
 * whole list to the AlumListItemClick listener, and redraws; the list is shared with the caller
 * and changed in place.
 */
package com.bratador.promotion.adapter.listadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadGroupEntity;
import com.arialyy.aria.core.inf.AbsEntity;
import com.bratador.base.db.entity.MusicItem;
import com.bratador.base.util.FileUtil;
import com.bratador.base.util.old.FileHandlerUtil;
import com.bratador.base.util.old.MusicItemConvert;
import com.bratador.promotion.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class RadioAlumListAdapter extends BaseAdapter {
	private Context context;
	private List<MusicItem> listVals;

	public interface AlumListItemClick{
		//切换出专集
		public void alumItemClick(MusicItem m, List<MusicItem> listVals);

		//下载
		public void alumItemDown(MusicItem m);

	}

	/**
	 * Must be set before any row is tapped, because the row listener calls it without a null
	 * check.
	 */
	private AlumListItemClick alumListItemClick;

	public void setAlumListItemClick(AlumListItemClick alumListItemClick){
		this.alumListItemClick=alumListItemClick;
	}


	public RadioAlumListAdapter(Context c, List<MusicItem> listVals){
		super();
		context=c;
		this.listVals=listVals;
	}

	@Override
	public int getCount() {
		return listVals.size();
	}

	@Override
	public Object getItem(int position) {
		return listVals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 页面
		ViewHolder holder=null;
		View rentview=null;
		// A fresh row is inflated only when no recycled view is passed in; otherwise the
		// ViewHolder stored as the view's tag is reused, which skips the six findViewById lookups.
		if(convertView==null){
			holder= new ViewHolder();
			rentview= LayoutInflater.from(context).inflate(R.layout.item_muse_index2, null);
			holder.posView= (TextView) rentview.findViewById(R.id.radio_alum_list_item_pos);
			holder.titleView= (TextView) rentview.findViewById(R.id.radio_alum_list_item_title);
			holder.sizeView= (TextView) rentview.findViewById(R.id.radio_alum_list_item_size);
			holder.timeView= (TextView) rentview.findViewById(R.id.radio_alum_list_item_time);
			holder.comPNumView= (TextView) rentview.findViewById(R.id.radio_alum_list_item_compont);
			holder.stateView= (TextView) rentview.findViewById(R.id.radio_alum_list_item_state);
			rentview.setTag(holder);
		}else{
			holder= (ViewHolder) convertView.getTag();
			rentview=convertView;
		}

		final MusicItem musicItem=listVals.get(position);


		// Selection is stored on the item as 1 or 0, so the colours and pressed icons follow
		// whatever the last row tap set.
		if(musicItem.getSelected()==1){ //选中的item变色
			holder.titleView.setTextColor(context.getResources().getColor(R.color._02a9b6));  //"#02a9b6"
			holder.posView.setTextColor(context.getResources().getColor(R.color._02a9b6)); //"#02a9b6"
			holder.sizeView.setTextColor(context.getResources().getColor(R.color._02a9b6));  //"#02a9b6"
			holder.timeView.setTextColor(context.getResources().getColor(R.color._02a9b6));//"#02a9b6"
			holder.comPNumView.setTextColor(context.getResources().getColor(R.color._02a9b6)); //"#02a9b6"

			//自定义DRawable样式
			Drawable drawableLeft = context.getResources().getDrawable(R.mipmap.zhuanji_bofangliang_press);
			// setCompoundDrawables draws nothing without bounds, so each icon is first sized to
			// its minimum width and height.
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),drawableLeft.getMinimumHeight());
			holder.comPNumView.setCompoundDrawables(drawableLeft, null, null,null);

			//自定义DRawable样式
			Drawable drawableLeft2 = context.getResources().getDrawable(R.mipmap.zhuanji_shijian_press);
			drawableLeft2.setBounds(0, 0, drawableLeft2.getMinimumWidth(),drawableLeft2.getMinimumHeight());
			holder.timeView.setCompoundDrawables(drawableLeft2, null, null,null);

		}else {
			holder.titleView.setTextColor(context.getResources().getColor(R.color._3f3f3f));
			holder.posView.setTextColor(context.getResources().getColor(R.color._3f3f3f));
			holder.sizeView.setTextColor(context.getResources().getColor(R.color.font_item_name_gray));
			holder.timeView.setTextColor(context.getResources().getColor(R.color.font_item_name_gray));
			holder.comPNumView.setTextColor(context.getResources().getColor(R.color.font_item_name_gray));

			//自定义DRawable样式
			Drawable drawableLeft = context.getResources().getDrawable(R.mipmap.zhuanji_bofangliang);
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),drawableLeft.getMinimumHeight());
			holder.comPNumView.setCompoundDrawables(drawableLeft, null, null,null);

			//自定义DRawable样式
			Drawable drawableLeft2 = context.getResources().getDrawable(R.mipmap.zhuanji_shijian);
			drawableLeft2.setBounds(0, 0, drawableLeft2.getMinimumWidth(),drawableLeft2.getMinimumHeight());
			holder.timeView.setCompoundDrawables(drawableLeft2, null, null,null);
		}
		// Rank is one-based: position 0 shows "1".
		holder.posView.setText(""+(position+1));  //排序从 1-n 递增
		holder.titleView.setText(musicItem.getFileName());
		holder.sizeView.setText(musicItem.getFileSize());
		holder.timeView.setText(""+musicItem.getAllTime());//总时长
		holder.comPNumView.setText(musicItem.getPlayNum());  // 播放量


		// State 0 means not downloaded, 1 downloaded and 2 downloading; any other value sets no
		// text.
		if(musicItem.getFileState() ==0){//下载
			holder.stateView.setText("下载");

		}else if(musicItem.getFileState() ==1){//已下载
			holder.stateView.setText("已下载");

		}else if(musicItem.getFileState() ==2){//下载中
			holder.stateView.setText("下载中");

		}

		final ViewHolder vh = holder;
		holder.stateView.setOnClickListener(new View.OnClickListener() {  //下载
			@Override
			public void onClick(View view) {
				if(musicItem.getFileState()==1){  //已下载
					Toast.makeText(context, "文件已下载过", Toast.LENGTH_SHORT).show();
				}else if(musicItem.getFileState() == 0){//下载


					// The name is taken from the URL, percent-decoded, cut to its last path
					// segment and then checked with isInDownloadDir. For example,
					// "a%2F..%2Fsong.mp3" decodes to "a/../song.mp3" and becomes "song.mp3". If
					// decoding fails, the undecoded name is kept.
					String fileName= FileHandlerUtil.getFileName(musicItem.getFileUrl()); //下载后的文件名称
					if(fileName!=null) {
						try {
							fileName= URLDecoder.decode(fileName, "utf-8");//解决乱码问题
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						fileName = new File(fileName).getName();
						if(!isInDownloadDir(fileName)){
							fileName = null;
						}
					}
					if(fileName!=null) {
						Aria.download(context)
								.load(musicItem.getFileUrl())     //读取下载地址
								.setDownloadPath(FileUtil.getFilesDir4CompatibleStorageDir() + "/zqh/" + fileName) //保存到的本地路径
								.start();   //自动开启任务

					}
					// State, local path and database record are all updated on this tap, before
					// Aria reports completion through updateState.
					vh.stateView.setText("下载中");
					musicItem.setFileState(2);
					musicItem.setLocalPath(FileUtil.getFilesDir4CompatibleStorageDir() + "/zqh/"+fileName);
					MusicItemConvert.addItemInDb(musicItem);
				}
			}
		});

		 rentview.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View view) {

			  // Each item whose media id matches the tapped one is set to 1 and every other item
			  // to 0, so the selection is kept in the data and not in the views.
			  for(int i=0;i<listVals.size();i++){
				  MusicItem m =listVals.get(i);
				  if(musicItem.getMediaId()==m.getMediaId()){
					  m.setSelected(1);
				  }else {
					  m.setSelected(0);
				  }
			  }

			  alumListItemClick.alumItemClick(musicItem,listVals);

			  // Redraws all rows so they pick up the new selection colours.
			  notifyDataSetChanged();
          }
      });

		return rentview;
	}

	/**
	 * Returns true only when the name, resolved against the download directory, still
	 * canonicalises to a path inside it. A name such as ".." resolves to the parent and is
	 * rejected, and an IOException also gives false.
	 */
	private static boolean isInDownloadDir(String fileName){
		File dir = new File(FileUtil.getFilesDir4CompatibleStorageDir() + "/zqh/");
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return new File(dir, fileName).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	public final class ViewHolder{     //2 获取控件
		public TextView posView;   //排名
		public TextView titleView;  //名称
		public TextView sizeView;   //大小
		public TextView timeView;  //总时间
		public TextView comPNumView;   //播放量
		public TextView stateView;   //下载
	}

	/**
	 * 刷新下载状态
	 * @param entity
	 */
	public synchronized void updateState(AbsEntity entity){
		// Only entities whose state is 1 are handled; other updates change nothing.
		if(entity.getState()!=1) return;   //仅处理已下载完成

		indexItem(getKey(entity));
	}

	/**
	 * 刷新下载列表
	 */
	private synchronized void indexItem(String downUrl){
		// Marks each item whose file URL equals the key as downloaded, then redraws the whole list
		// once.
		for(int i=0; i<listVals.size(); i++){
			MusicItem item=listVals.get(i);
			if(item.getFileUrl().equals(downUrl)){ //如果当前地址和相同传入的下载地址相同：
				item.setFileState(1);  //已下载
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 获取下载条目的唯一标识：
	 * @param absEntity
	 * @return  单任务为下载地址，任务组为组名
	 */
	private String getKey(AbsEntity absEntity) {
		// A single download is keyed by its URL and a group by its group name; any other type
		// gives an empty string, which indexItem then compares against each file URL.
		if (absEntity instanceof DownloadEntity) {
			return ((DownloadEntity) absEntity).getUrl();
		} else if (absEntity instanceof DownloadGroupEntity) {
			return ((DownloadGroupEntity) absEntity).getGroupName();
		}
		return "";
	}


}
