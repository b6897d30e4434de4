/*
 * Shows a bottom sheet whose JSON string argument is parsed into a list of MainPageHeader and
 * displayed in a grid where each item fills a whole row. onCreateView inflates the layout, and
 * then onViewCreated parses the argument, sets up the grid and spacing, builds a MainPageAdapter
 * with a click listener, and hands it the list. Tapping a category opens either its subcategories
 * or its items, and then the sheet closes. SessionManager.storeTemp must already be set when the
 * view is created.
 */
package com.dev.pimmer.ui.catalogSubcategories.categories

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dev.pimmer.R
import com.dev.pimmer.models.CatalogModel
import com.dev.pimmer.models.MainPageHeader
import com.dev.pimmer.ui.store.recommendedGoodsAdapter.MainPageAdapter
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.binding.RecyclerViewBinding
import decoration.ItemDecorationAdapter
import decoration.ItemSpacing
import app.session.SessionManager

class AllCategoriesDialog : BottomSheetDialogFragment() {
    private var pageAdapter: MainPageAdapter? = null

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    @SuppressLint("RestrictedApi", "VisibleForTests")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Turns off the bottom sheet's shape animations; this is a restricted API call, which is
        // why the lint warning is suppressed above.
        dialog.behavior.disableShapeAnimations()
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_all_categories, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = RecyclerViewBinding.bind(view)

        // If the argument is missing, listJson falls back to "[]", so this parses to an empty list
        // and the adapter simply gets no items.
        val list = Gson().fromJson<List<MainPageHeader>>(
            listJson, object : TypeToken<List<MainPageHeader>>() {}.type
        )


        // The grid has six spans, but GridSpanLookup returns 6 for every position, so each item
        // takes a full row and the grid acts as a single column.
        val layoutManager = GridLayoutManager(requireContext(), 6)
        layoutManager.spanSizeLookup = GridSpanLookup()
        binding.pimRecyclerView.layoutManager = layoutManager
        // ZeroSpacingDecoration sets all four offsets to 0, so items sit flush against each other.
        binding.pimRecyclerView.addItemDecoration(ItemDecorationAdapter(ZeroSpacingDecoration()))
        // The !! throws a NullPointerException if no store is held in the session at this point.
        pageAdapter = MainPageAdapter(SessionManager.storeTemp!!, object : MainPageAdapter.AdapterListener {

            override fun onCategoryAll(category: CatalogModel) {
                // withSubcategories picks the destination, and both branches pass the same name
                // and categoryId with a null first argument.
                if (category.withSubcategories) {
                    NavigationUtil.getInstance().goToCatalogSubcategories(
                        null,
                        category.name,
                        category.categoryId
                    )
                } else {
                    NavigationUtil.getInstance().goToCatalogItems(
                        null,
                        category.name,
                        category.categoryId,
                        false
                    )
                }

                // Runs after either navigation branch, so the sheet always closes once a category
                // is chosen.
                dismiss()
            }
        })

        binding.pimRecyclerView.adapter = pageAdapter
        pageAdapter?.updateList(list, true)
    }

    /**
     * This is a getter, so the bundle is read again on each access rather than cached.
     */
    private val listJson: String
        get() = arguments?.getString(ARG_LIST_JSON) ?: "[]"

    private class GridSpanLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return 6
        }
    }

    private class ZeroSpacingDecoration : ItemSpacing {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            outRect.left = 0
            outRect.right = 0
            outRect.bottom = 0
            outRect.top = 0
        }
    }

    companion object {
        private const val ARG_LIST_JSON = "bundle_listJSON"
    }
}
