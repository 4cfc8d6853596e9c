/*
 * Binding for fragment_splash that exposes only its progressSplash bar. It has no variables and
 * observes no fields (the 0 passed up), so setVariable answers false for every id and there is
 * never anything to execute or mark pending.
 */
package com.garrotra.mobilepos.databinding

import android.view.View
import android.widget.ProgressBar
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** The binding of layout fragment_splash, as the binding compiler would generate it (none runs here). */
class FragmentSplashBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    @JvmField val progressSplash: ProgressBar
) : ViewDataBinding(bindingComponent, root, 0) {
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}
