/*
 * Binds the choice strings into rows for the bottom select dialog and reports each row tap by
 * position. The row at defaultSelect gets highlight colours and a selected icon. Dividers are
 * hidden next to the selected row and after the last row.
 */
package com.bratador.base.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bratador.base.R

internal class SelectDialogRecyclerAdapter(
    val context: Context,
    val list: List<CharSequence>,
    val defaultSelect: Int,
    val selectCallback: (Int) -> Unit
) : RecyclerView.Adapter<SelectDialogRecyclerAdapter.SelectDialogViewHolder>() {

    internal class SelectDialogViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val item: ConstraintLayout = view.findViewById(R.id.cl_select_dialog_item)
        val title: TextView = view.findViewById(R.id.tv_title)
        val icon: ImageView = view.findViewById(R.id.iv_select)
        val line: View = view.findViewById(R.id.view_line)
        /**
         * This is captured once per holder, so an unselected row can restore its layout background
         * after being recycled from a highlighted row.
         */
        val defaultBackground: Drawable? = item.background
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectDialogViewHolder {
        return SelectDialogViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.layout_dialog_bottom_select_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: SelectDialogViewHolder, position: Int) {
        // The listener captures the bound position. The highlight stays fixed at defaultSelect, so
        // tapping a row does not move it.
        holder.item.setOnClickListener {
            selectCallback.invoke(position)
        }
        holder.title.text = list[position]
        // Example: with 4 items and defaultSelect 1, dividers are hidden on position 0 (just above
        // the highlight), position 1 (the highlight) and position 3 (the last row). Only position
        // 2 shows one.
        if (position == defaultSelect - 1 || defaultSelect == position || position == list.size - 1) {
            holder.line.visibility = View.INVISIBLE
        } else {
            holder.line.visibility = View.VISIBLE
        }
        // Both branches set the colour, background and icon, so a recycled holder never keeps the
        // previous row's look.
        if (defaultSelect == position) {
            holder.title.setTextColor(context.getColor(R.color.sg_ff_52ABB9))
            holder.item.setBackgroundColor(context.getColor(R.color.sg_ff_F2FEFF))
            holder.icon.setImageDrawable(context.getDrawable(R.drawable.ic_selected_bottom_dialog))
        } else {
            holder.title.setTextColor(context.getColor(R.color.sg_text_grey1))
            holder.item.background = holder.defaultBackground
            holder.icon.setImageDrawable(context.getDrawable(R.drawable.ic_unselect_bottom_dialog))
        }
    }

}
