/*
 * onCreateView asks the subclass to inflate its view binding, keeps it in binding and returns its
 * root. The fragment is also its own click listener, with a default that does nothing.
 */
package com.syrovik.question.lcyxjianyanshi.view.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding> : Fragment(), View.OnClickListener {
    /**
     * Assigned only in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: VB

    abstract fun setLayoutViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    // 加载页面数据
    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = setLayoutViewBinding(inflater, container)
        return binding.root
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    override fun onClick(v: View) {
    }
}
