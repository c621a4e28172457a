package vipdialog

import android.os.Bundle
import com.bratador.mine.widget.VipDialogFragment

/** The service statement in a dialog. */
class VipServiceDialog : VipDialogFragment() {
    override val dictType = "ServiceStatement"

    companion object {
        fun newInstance(bundle: Bundle?) = VipServiceDialog().apply { arguments = bundle }
    }
}
