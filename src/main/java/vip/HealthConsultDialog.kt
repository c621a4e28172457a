package vip

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

/** The health adviser's QR code. */
class HealthConsultDialog(context: Context, private val qrCodeUrl: String) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(context)
        val size = (200 * context.resources.displayMetrics.density).toInt()
        setContentView(image, ViewGroup.LayoutParams(size, size))
        Glide.with(context).load(qrCodeUrl).into(image)
    }
}
