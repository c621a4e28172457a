/*
 * Shows a device-brand-specific guide: onCreate picks the layout, then the close button finishes
 * the activity.
 */
package com.bratador.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import common.BaseActivity
import common.DeviceBrand
import resources.Id
import resources.Layout

class BackRunGuideActivity : BaseActivity() {
    companion object {
        /**
         * Launches the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BackRunGuideActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each device brand gets its own guide layout
        when {
            // Checks run in this order, so a device matching several brand checks gets the first
            // matching layout.
            DeviceBrand.isFourthBrand() -> setContentView(Layout.backRunGuideFourthBrand)
            DeviceBrand.isSecondBrand() -> setContentView(Layout.backRunGuideSecondBrand)
            DeviceBrand.isThirdBrand() -> setContentView(Layout.backRunGuideThirdBrand)
            DeviceBrand.isFirstBrand() -> setContentView(Layout.backRunGuideFirstBrand)
            else -> setContentView(Layout.backRunGuide)
        }

        // Each brand layout must contain this id, or findViewById yields null and the call throws.
        findViewById<ImageView>(Id.closeButton).setOnClickListener(this::onCloseClicked)
    }

    private fun onCloseClicked(view: View) {
        finish()
    }
}
