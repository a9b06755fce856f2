package com.belvovik

import com.facebook.react.ReactActivity

/** Opened by the widgets, directly or through the deep links that the manifest routes here. */
class MainActivity : ReactActivity() {
    /**
     * This must match the name under which the JavaScript side registers its root component.
     */
    override fun getMainComponentName(): String = "belvovik"
}
