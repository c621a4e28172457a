package com.bratador.upgrade.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The upgrade dialog's download bar: a horizontal ProgressBar.
 */
class UpgradeProgressBar(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal)
