/*
 * Inflates getLayoutId() through data binding and returns the binding's root, then calls setupUI
 * once the view exists so subclasses can use viewDataBinding there. A layout that
 * DataBinderMapperImpl maps to null leaves the binding null, the fragment without a view and
 * setupUI uncalled.
 */
package com.garrotra.mobilepos.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/** A screen whose layout is inflated into its binding T. */
abstract class BaseFragment<T : ViewDataBinding> : Fragment() {
    var viewDataBinding: T? = null

    abstract fun getLayoutId(): Int

    abstract fun setupUI()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // false, because the fragment manager attaches the returned view itself.
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return viewDataBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }
}
