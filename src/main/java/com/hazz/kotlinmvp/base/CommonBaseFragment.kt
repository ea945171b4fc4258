/*
 * Base fragment that inflates getLayoutId and, once the view exists, calls initView then initData.
 */
package com.hazz.kotlinmvp.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class CommonBaseFragment : Fragment() {
    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initData()

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    // Runs once the view exists, so the synthetic views can be used.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }
}
