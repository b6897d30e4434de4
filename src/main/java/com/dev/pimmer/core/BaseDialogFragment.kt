/*
 * Bottom sheet base that inflates the layout id given to its constructor. Once the view exists, it
 * calls setupViews and then onPostViewCreated in that order, so subclasses wire their views before
 * any post-creation work runs.
 */
package com.dev.pimmer.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseDialogFragment(private val layoutId: Int) : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view = view)
        onPostViewCreated()
    }

    protected abstract fun setupViews(view: View)

    protected open fun onPostViewCreated() {
    }

    private companion object

}
