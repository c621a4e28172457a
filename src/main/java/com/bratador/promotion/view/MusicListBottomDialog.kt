/*
 * Shows a bottom-sheet list of music items, marking the item whose selected flag is nonzero with
 * accent colours, a looping Lottie animation and its remaining time instead of its full length.
 * The dialog owns a RecyclerView and lazily builds the adapter over the list it is given. show()
 * labels the play mode stored in preferences and rebinds every row. Callers push updates
 * afterwards: notifyMusicListNext rebinds all rows and notifyMusicListRefreshTime rewrites one
 * row's time, and both do nothing while the dialog is hidden.
 */
package com.bratador.promotion.view

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bratador.base.db.entity.MusicItem
import com.bratador.base.dialog.ButtomDialogView
import com.bratador.base.service.oldmusic.enums.PlayModeEnum
import com.bratador.base.util.old.Preferences
import com.bratador.promotion.R
import com.bratador.promotion.radio.TapMediaPlayerManager
import com.bratador.promotion.util.MediaTimeUtil

class MusicListBottomDialog(
    private val context: Activity,
    musicList: List<MusicItem>
) : ButtomDialogView(context, LayoutInflater.from(context).inflate(R.layout.dialog_music_list, null), true){

    /**
     * The adapter keeps the list it is given, so callers that change selected flags must call a
     * notify method before the rows show it.
     */
    private val recyclerViewAdapter: MusicListAdapter by lazy { MusicListAdapter(context, musicList) }
    private val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view_music_list)

    init {
        val titleView = view.findViewById<TextView>(R.id.tv_music_list_title)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = recyclerViewAdapter
        // The count is set once here and no later method updates it.
        titleView.text = "播放列表(${musicList.size})"
    }

    override fun show() {
        super.show()
        // valueOf throws IllegalArgumentException if the stored mode string matches no enum name.
        val pme = PlayModeEnum.valueOf(Preferences.getPlayMode())
        view.findViewById<TextView>(R.id.tv_play_mode).text =
            when (pme) {
                PlayModeEnum.SINGLE -> context.getString(R.string.mode_one)
                PlayModeEnum.LOOP -> context.getString(R.string.mode_loop)
                PlayModeEnum.SHUFFLE -> context.getString(R.string.mode_shuffle)
                PlayModeEnum.LIST -> context.getString(R.string.mode_list)
            }
        // Rebinding recomputes the playing row's remaining time from the player position at the
        // moment the dialog opens.
        recyclerViewAdapter.notifyDataSetChanged()
    }

    fun setChangeMusicListener(listener: (position: Int, musicItem: MusicItem) -> Unit) =
        recyclerViewAdapter.setItemClickListener(listener)

    fun notifyMusicListNext() {
        if(!isShowing){
            return
        }
        recyclerViewAdapter.notifyDataSetChanged()
    }

    fun notifyMusicListRefreshTime(position: Int) {
        if(!isShowing){ return }
        // Remaining whole seconds, for example 185000 ms duration minus 60500 ms position gives
        // 124500, then 124, shown as "02:04".
        val inSecond = (TapMediaPlayerManager.getInstance().duration-TapMediaPlayerManager.getInstance().currentPosition)/1000

        // findViewHolderForAdapterPosition returns null when the row is not laid out. The as? cast
        // leaves vh null instead of throwing when the holder is another type.
        val vh = recyclerView.findViewHolderForAdapterPosition(position) as? MusicListAdapter.MusicListViewHolder
        // Only this row's text changes; no rebind happens, so the other rows keep their text.
        vh?.let {  it.musicTime.text = MediaTimeUtil.formatAudioTime(inSecond.toInt()) }
    }

    class MusicListAdapter(
        private val context: Context,
        private val musicList: List<MusicItem>
    ) : RecyclerView.Adapter<MusicListAdapter.MusicListViewHolder>() {

        /**
         * Stays null until setChangeMusicListener is called, and row clicks do nothing until then.
         */
        private var itemClickListener : ((position: Int, musicItem: MusicItem) -> Unit)? = null

        fun setItemClickListener(clickListener: ((position: Int, musicItem: MusicItem) -> Unit)) {
            this.itemClickListener = clickListener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicListViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_recycler_view_music_list, parent, false)
            return MusicListViewHolder(view)
        }

        override fun getItemCount(): Int = musicList.size

        override fun onBindViewHolder(holder: MusicListViewHolder, position: Int) {
            val musicItem = musicList[position]
            // Non-playing rows show the stored length with both fields padded to two digits, so
            // "3:7" becomes "03:07"; the text must have at least two colon-separated numbers or
            // parsing throws.
            if(musicItem.selected == 0){  // 非播放项目
                val times = musicItem.allTime.split(":")
                val min = times[0].toInt()
                val sec = times[1].toInt()
                holder.musicTime.text = "${if(min>=10) min.toString() else "0$min"}:${if(sec>=10) sec.toString() else "0$sec"}"
            }else {  //播放项目
                // Stored length in ms minus the player position, so "03:00" at 45000 ms gives
                // 135000, then 135, shown as "02:15".
                val curPos = (MediaTimeUtil.string2Seconds(musicItem.allTime)*1000-TapMediaPlayerManager.getInstance().currentPosition)/1000
                holder.musicTime.text = MediaTimeUtil.formatAudioTime(curPos.toInt())
            }
            holder.musicTitle.text = musicItem.fileName
            // Grey marks rows that are not playing and the accent colour marks the playing row.
            holder.musicTitle.setTextColor(if (musicItem.selected == 0) Color.parseColor("#bcbcbc") else Color.parseColor("#51AAB8"))
            holder.musicTime.setTextColor(if (musicItem.selected == 0) Color.parseColor("#bcbcbc") else Color.parseColor("#51AAB8"))
            holder.musicPlaying.apply {
                setAnimation("music_list_playing.json")
                repeatCount = ValueAnimator.INFINITE
                // Holders are reused, so a row that was bound as the playing item must have its
                // animation stopped and hidden here, or it would keep animating.
                if(musicItem.selected == 0){
                    if (isAnimating) {
                        cancelAnimation()
                    }
                    visibility = View.GONE
                }else{
                    visibility = View.VISIBLE
                    playAnimation()
                }
            }
            // The position and item are captured at bind time, and the listener is read only when
            // the click happens.
            holder.item.setOnClickListener{
                itemClickListener?.let { listener ->
                    listener(position, musicItem)
                }
            }
        }

        /**
         * Looks up each row's views once per created holder, so binding does not search the layout
         * again.
         */
        inner class MusicListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val item: LinearLayout = view.findViewById(R.id.item_music)
            val musicTitle: TextView = view.findViewById(R.id.item_music_title)
            val musicTime: TextView = view.findViewById(R.id.item_music_time)
            val musicPlaying: LottieAnimationView = view.findViewById(R.id.item_music_playing)
        }
    }

}
