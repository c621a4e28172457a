/*
 * Shows a playlist in a bottom sheet, with a title carrying the track count, the current play mode
 * and a time label on each row. onCreate inflates the layout and attaches an adapter from
 * MusicListBottomDialog to the RecyclerView, and onStart reads the play mode and rebinds every row
 * each time the sheet appears. Callers register a click listener, call notifyMusicListNext when
 * the track changes and call notifyMusicListRefreshTime repeatedly while playing. Both notify
 * methods return early while the sheet is hidden.
 */
package com.bratador.promotion.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bratador.base.db.entity.MusicItem
import com.bratador.base.service.oldmusic.enums.PlayModeEnum
import com.bratador.base.util.old.Preferences
import com.bratador.promotion.R
import com.bratador.promotion.radio.TapMediaPlayerManager
import com.bratador.promotion.util.MediaTimeUtil

class MusicListBottomSheetDialog(context: Context, private val musicList: List<MusicItem>) :
    BottomSheetDialog(context) {
    private lateinit var recyclerView: RecyclerView
    private lateinit var mode: TextView
    /**
     * Lazy, so setChangeMusicListener can run before onCreate and the listener lands on the same
     * adapter instance that onCreate later attaches.
     */
    private val recyclerViewAdapter: MusicListBottomDialog.MusicListAdapter by lazy {
        MusicListBottomDialog.MusicListAdapter(context, musicList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with a null parent, so the root's XML layout params are dropped; setContentView
        // below supplies full width and wrap-content height instead.
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.dialog_music_list, null)

        val title = contentView.findViewById<TextView>(R.id.tv_music_list_title)
        mode = contentView.findViewById(R.id.tv_play_mode)
        recyclerView = contentView.findViewById(R.id.recycler_view_music_list)

        recyclerView.layoutManager =
            LinearLayoutManager(this.context)
        recyclerView.adapter = recyclerViewAdapter
        // The count is read once here, so it reflects the list size when the dialog is first
        // created.
        title.text = "播放列表(${musicList.size})"

        setContentView(
            contentView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    override fun onStart() {
        super.onStart()
        // valueOf throws if the stored string matches no constant name; the when, being an
        // expression, must cover every constant.
        mode.text = when (PlayModeEnum.valueOf(Preferences.getPlayMode())) {
            PlayModeEnum.SINGLE -> "单曲循环"
            PlayModeEnum.LOOP -> "列表循环"
            PlayModeEnum.SHUFFLE -> "随机播放"
            PlayModeEnum.LIST -> "列表播放"
        }
        // Rebinding on every show keeps the selected row and its time current after the sheet was
        // hidden.
        recyclerViewAdapter.notifyDataSetChanged()
    }

    fun setChangeMusicListener(listener: (Int, MusicItem) -> Unit) {
        // Replaces any earlier listener; the callback gets the row position and its item.
        recyclerViewAdapter.setItemClickListener(listener)
    }

    fun notifyMusicListNext() {
        if (!isShowing) {
            return
        }
        recyclerViewAdapter.notifyDataSetChanged()
    }

    /**
     * 更新播放器剩余时间
     */
    fun notifyMusicListRefreshTime(position: Int) {
        if (!isShowing) {
            return
        }
        // Both values are divided by 1000 to give seconds, e.g. 200000 - 50000 = 150000 gives 150;
        // integer division drops the remainder.
        val second = (TapMediaPlayerManager.getInstance().duration -
                TapMediaPlayerManager.getInstance().currentPosition) / 1000
        // findViewHolderForAdapterPosition returns null when the row is not laid out, and the text
        // then stays unchanged. The holders come from MusicListBottomDialog's adapter.
        val vh =
            recyclerView.findViewHolderForAdapterPosition(position) as? MusicListBottomDialog.MusicListAdapter.MusicListViewHolder
        vh?.musicTime?.text = MediaTimeUtil.formatAudioTime(second.toInt())
    }

    class MusicListAdapter(
        private val context: Context,
        private val musicList: List<MusicItem>
    ) : RecyclerView.Adapter<MusicListAdapter.MusicListViewHolder>() {

        /**
         * Stays null until set, and clicks are ignored until then.
         */
        private var itemClickListener: ((Int, MusicItem) -> Unit)? = null

        fun setItemClickListener(clickListener: (Int, MusicItem) -> Unit) {
            itemClickListener = clickListener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicListViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_recycler_view_music_list, parent, false)
            return MusicListViewHolder(view)
        }

        override fun getItemCount() = musicList.size

        override fun onBindViewHolder(holder: MusicListViewHolder, position: Int) {
            val musicItem = musicList[position]
            // A row with selected 0 shows its full length parsed from allTime, which must have at
            // least two colon-separated integers or parsing throws; for example "3:5" becomes
            // "03:05".
            if (musicItem.selected == 0) {
                val allTimeArr = musicItem.allTime.split(":")
                val minute = allTimeArr[0].toInt()
                val second = allTimeArr[1].toInt()
                holder.musicTime.text =
                    "${if (minute >= 10) minute else "0$minute"}:${if (second >= 10) second else "0$second"}"
            } else {
                // The selected row shows string2Seconds(allTime) minus the player position,
                // divided by 1000, so both values are taken to be in the same unit.
                val minute =
                    (MediaTimeUtil.string2Seconds(musicItem.allTime) - TapMediaPlayerManager.getInstance().currentPosition) / 1000
                holder.musicTime.text =
                    MediaTimeUtil.formatAudioTime(minute.toInt())
            }
            holder.musicTitle.text = musicItem.fileName
            // Rows that are not selected are drawn grey, and the selected row is drawn dark with
            // the playing icon visible.
            holder.musicTitle.setTextColor(if (musicItem.selected == 0) Color.parseColor("#bcbcbc") else Color.parseColor(
                "#333333"
            )
            )
            holder.musicTime.setTextColor(if (musicItem.selected == 0) Color.parseColor("#bcbcbc") else Color.parseColor(
                "#333333"
            )
            )
            holder.musicPlaying.visibility =
                if (musicItem.selected == 0) View.GONE else View.VISIBLE
            holder.item.setOnClickListener {
                // The position is captured at bind time; it stays correct because every refresh in
                // this dialog rebinds all rows.
                itemClickListener?.invoke(position, musicItem)
            }
        }

        inner class MusicListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val item: LinearLayout = view.findViewById(R.id.item_music)
            val musicTitle: TextView = view.findViewById(R.id.item_music_title)
            val musicTime: TextView = view.findViewById(R.id.item_music_time)
            val musicPlaying: ImageView = view.findViewById(R.id.item_music_playing)
        }

    }
}
