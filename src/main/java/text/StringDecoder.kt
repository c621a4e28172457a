package text

import android.text.Html

/** Renders HTML text; flags are Html.fromHtml's (63 is FROM_HTML_MODE_COMPACT). */
object StringDecoder {
    fun decode(html: String, flags: Int): CharSequence = Html.fromHtml(html, flags)
}
