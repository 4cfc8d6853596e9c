/*
 * Lets the data binding library turn an inflated layout into its binding. Only fragment_splash
 * maps, to a FragmentSplashBinding over the root and its progressSplash bar. Any other layout, a
 * multi-root inflation or a tag lookup yields null or 0.
 */
package androidx.databinding

import android.view.View
import android.widget.ProgressBar
import com.garrotra.mobilepos.R
import com.garrotra.mobilepos.databinding.FragmentSplashBinding

/** The app's layout-to-binding map, as the binding compiler would generate it (none runs here). */
class DataBinderMapperImpl : DataBinderMapper() {
    /**
     * The !! throws when the inflated view has no progressSplash.
     */
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        if (layoutId == R.layout.fragment_splash) FragmentSplashBinding(component, view, view.findViewById<ProgressBar>(R.id.progressSplash)!!)
        else null

    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null
    override fun getLayoutId(tag: String?) = 0
    override fun convertBrIdToString(id: Int): String? = null
}
