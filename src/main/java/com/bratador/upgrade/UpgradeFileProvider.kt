/*
 * Empty FileProvider subclass; all its behaviour comes from FileProvider.
 */
package com.bratador.upgrade

import androidx.core.content.FileProvider

class UpgradeFileProvider : FileProvider()
