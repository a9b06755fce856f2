/*
 * Registers the GoogleSignInButton React Native view: each native view it creates is tagged with a
 * holder that links it to its HybridGoogleSignInButton and the last StateWrapper seen. On a state
 * update, the hybrid view's beforeUpdate and afterUpdate calls surround a native props update that
 * receives both the new and the previous state. The new state then becomes the previous one.
 * Dropping or recycling a view clears that stored state.
 */
package com.jalderix.nitro.dralaren.views

import android.view.View
import com.belvovik.R
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.StateWrapper
import com.facebook.react.uimanager.ThemedReactContext
import com.dralaren.HybridGoogleSignInButton
import unnamed.ViewRecycling

class HybridGoogleSignInButtonManager: SimpleViewManager<View>() {
  init {
    // View recycling is enabled only when the hybrid view class implements ViewRecycling.
    if (ViewRecycling::class.java.isAssignableFrom(HybridGoogleSignInButton::class.java)) {
      super.setupViewRecycling()
    }
  }

  private fun getHybridViewHolder(view: View): HybridViewHolder? {
    return view.getTag(R.id.associated_hybrid_view_tag) as? HybridViewHolder
  }

  override fun createViewInstance(context: ThemedReactContext): View {
    val hybridView = HybridGoogleSignInButton(context)
    val javaView = hybridView.view
    javaView.setTag(R.id.associated_hybrid_view_tag, HybridViewHolder(hybridView))
    return javaView
  }

  override fun getName(): String {
    return "GoogleSignInButton"
  }

  override fun onDropViewInstance(view: View) {
    val viewHolder = getHybridViewHolder(view)
    viewHolder?.let { holder ->
      holder.lastState = null
    }
    viewHolder?.let { holder ->
      holder.hybridView.onDropView()
    }
    super.onDropViewInstance(view)
  }

  override fun prepareToRecycleView(reactContext: ThemedReactContext, view: View): View? {
    // Nothing to do if the base manager didn't prepare the view for recycling
    val preparedView = super.prepareToRecycleView(reactContext, view) ?: return null

    val holder = getHybridViewHolder(preparedView) ?: return null

    // Cleared so a reused view's next updateState passes no previous state.
    holder.lastState = null

    return null
  }

  override fun updateState(view: View, props: ReactStylesDiffMap, state: StateWrapper): Any? {
    getHybridViewHolder(view)?.let { holder ->
      val hybridView = holder.hybridView
      val lastState = holder.lastState

      hybridView.beforeUpdate()
      HybridGoogleSignInButtonStateUpdater.updateViewProps(hybridView, state, lastState)
      hybridView.afterUpdate()

      holder.lastState = state
      // Returning here exits updateState, so the error below is reached only when the view has no
      // holder tag.
      return super.updateState(view, props, state)
    } ?: Unit

    // Couldn't find view in views table
    throw Error("Couldn't find view $view in local views table!")
  }

  class HybridViewHolder(val hybridView: HybridGoogleSignInButton,
      var lastState: StateWrapper? = null)
}
