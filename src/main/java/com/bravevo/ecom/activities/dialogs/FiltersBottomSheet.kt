/*
 * Shows a bottom sheet that lets the user narrow a product list by brand and by campaign or
 * discount flags, and pick one of four sort orders. onCreateView does all the setup: it bolds the
 * labels, wires the four sort rows to the host callbacks and to the radio buttons, and fills two
 * three-column grids from the given products. It also links the two adapters so that a change in
 * either grid reports the combined selection through mBrandsSelectedFunc. The callback properties
 * are read only when a click happens, so the host may assign them any time before that, and
 * unassigned ones are skipped.
 */
package com.bravevo.ecom.activities.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravevo.ecom.R
import com.bravevo.ecom.adapters.FiltersRVAdapter
import com.bravevo.ecom.adapters.OtherFiltersRVAdapter
import com.bravevo.ecom.db.model.Brand
import com.bravevo.ecom.db.model.Product
import com.bravevo.ecom.ui.dialog.RoundedBottomSheetDialogFragment
import com.bravevo.ecom.ui.extension.bold

/**
 * productsList may be null, which leaves both grids empty and hides their titles. The two flags
 * set the starting checked state of the campaign and discount entries.
 */
class FiltersBottomSheet(
    private var productsList: List<Product>?,
    private var isCampaignSelected: Boolean = false,
    private var isDiscountSelected: Boolean = false
): RoundedBottomSheetDialogFragment() {

    lateinit var rv_filters: RecyclerView
    lateinit var rv_otherFilters: RecyclerView
    private lateinit var mFiltersAdapter: FiltersRVAdapter
    private lateinit var mOtherFiltersAdapter: OtherFiltersRVAdapter
    var mBrandsSelectedFunc: ((List<Brand>) -> Unit)? = null
    /**
     * Invoked here only by reset, with an empty list. Selection changes in the second grid are
     * reported through mBrandsSelectedFunc instead.
     */
    var mCampaignDiscountSelectedFunc: ((List<Brand>) -> Unit)? = null
    var mAlphaAscClickedFunc: (() -> Unit)? = null
    var mAlphaDescClickedFunc: (() -> Unit)? = null
    var mPriceAscClickedFunc: (() -> Unit)? = null
    var mPriceDescClickedFunc: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_filters_bottom_sheet, container, false)

        view.findViewById<TextView>(R.id.tv_reset).bold()
        view.findViewById<TextView>(R.id.tv_order).bold()
        view.findViewById<TextView>(R.id.tv_brandTitle).bold()
        view.findViewById<TextView>(R.id.v_orderAlphaAsc).bold()
        view.findViewById<TextView>(R.id.v_orderAlphaDesc).bold()
        view.findViewById<TextView>(R.id.v_orderPriceAsc).bold()
        view.findViewById<TextView>(R.id.v_orderPriceDesc).bold()

        // Each sort row first notifies the host, then checks the radio button for its code. The
        // codes run from 1 to 4 in the order the rows are wired.
        view.findViewById<LinearLayout>(R.id.ll_orderAlphaAsc).setOnClickListener {
            mAlphaAscClickedFunc?.invoke()
            setSelectedSorting(1)
        }

        view.findViewById<LinearLayout>(R.id.ll_orderAlphaDesc).setOnClickListener {
            mAlphaDescClickedFunc?.invoke()
            setSelectedSorting(2)
        }

        view.findViewById<LinearLayout>(R.id.ll_orderPriceAsc).setOnClickListener {
            mPriceAscClickedFunc?.invoke()
            setSelectedSorting(3)
        }

        view.findViewById<LinearLayout>(R.id.ll_orderPriceDesc).setOnClickListener {
            mPriceDescClickedFunc?.invoke()
            setSelectedSorting(4)
        }

        rv_filters = view.findViewById(R.id.rv_filters)
        rv_otherFilters = view.findViewById(R.id.rv_otherFilters)

        mFiltersAdapter = FiltersRVAdapter()
        mOtherFiltersAdapter = OtherFiltersRVAdapter()
        mFiltersAdapter.apply {
            setLoadingView(
                context,
                R.layout.progress_view
            )
        }
        mOtherFiltersAdapter.apply {
            setLoadingView(
                context,
                R.layout.progress_view
            )
        }

        rv_filters.layoutManager = GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)
        rv_otherFilters.layoutManager = GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)

        rv_filters.adapter = mFiltersAdapter
        rv_otherFilters.adapter = mOtherFiltersAdapter

        // The keys are the brand objects as they sit on the products. The id-based dedupe below
        // collapses keys that differ as objects but share an id.
        val productsGroupedByBrand = productsList?.groupBy{ it.brand }
        val campaignProductsList = arrayListOf<Product>()
        // Collects products whose isCampaignProduct is true. Only whether this list is empty is
        // used later.
        productsList?.forEach{
            it.takeIf{ it.isCampaignProduct }?.let{
                campaignProductsList.add(it)
            }
        }
        // A product counts as discounted when priceWithoutReduction exceeds price, with a null
        // taken as 0. For example, 120 vs 100 counts, null vs 100 gives 0 > 100 and does not, and
        // 50 vs null gives 50 > 0 and does.
        val discountProductsList = productsList?.filter{
            (it.priceWithoutReduction ?: 0f) > (it.price ?: 0f)
        }?.toMutableList()

        // With no products or no brands, the title is hidden and the brand adapter is given
        // nothing.
        if(productsGroupedByBrand?.keys.isNullOrEmpty()){
            view.findViewById<TextView>(R.id.tv_brandTitle).visibility = View.GONE
        }
        else{
            view.findViewById<TextView>(R.id.tv_brandTitle).visibility = View.VISIBLE
            // distinctBy keeps the first brand seen for each id, so two brand objects with id 5
            // produce one grid cell.
            val uniqueBrands = productsGroupedByBrand?.keys?.distinctBy {
                it?.id
            } as MutableList<Brand>?
            mFiltersAdapter.setAll(uniqueBrands)
        }

        // The section shows if either campaign or discount products exist. Each kind then adds its
        // own entry below.
        if(campaignProductsList.isNullOrEmpty() && discountProductsList.isNullOrEmpty()){
            view.findViewById<TextView>(R.id.tv_otherFilters).visibility = View.GONE
        }
        else{
            view.findViewById<TextView>(R.id.tv_otherFilters).visibility = View.VISIBLE

            // The grid holds at most two synthetic Brand entries, campaign first, told apart by
            // isCampaign and isDiscount rather than by id. Their names are the labels the grid
            // displays.
            val campaignAndDiscountBrands = mutableListOf<Brand>()
            if(campaignProductsList.isNotEmpty()){
                campaignAndDiscountBrands.add(Brand(isSelected = this.isCampaignSelected, isCampaign = true, isDiscount = false, name = "Kampanyalı"))
            }
            if(!discountProductsList.isNullOrEmpty()){
                campaignAndDiscountBrands.add(Brand(isSelected = this.isDiscountSelected, isCampaign = false, isDiscount = true, name = "İndirimli"))
            }
            mOtherFiltersAdapter.setAll(campaignAndDiscountBrands)
        }

        // When the brand selection changes, it is merged with whatever the second adapter reports
        // as selected, and the full list goes to the host. The host therefore always receives
        // brands and flags together.
        mFiltersAdapter.setMBrandSelectedFunc{
            val newList = mutableListOf<Brand>()
            newList.addAll(it)
            newList.addAll(mOtherFiltersAdapter.getSelectedCampaignDiscount())
            mBrandsSelectedFunc?.invoke(newList)
        }

        // This mirrors the brand handler: the changed campaign or discount entries are merged with
        // the first adapter's result from the same-named getter.
        mOtherFiltersAdapter.setMCampaignDiscountSelectedFunc{
            val newList = mutableListOf<Brand>()
            newList.addAll(it)
            newList.addAll(mFiltersAdapter.getSelectedCampaignDiscount())
            mBrandsSelectedFunc?.invoke(newList)
        }

        // Reset clears both grids, sends empty lists to both host callbacks and unchecks all four
        // radio buttons. No sort callback is invoked.
        view.findViewById<TextView>(R.id.tv_reset).setOnClickListener{
            mFiltersAdapter.deselectAll()
            mOtherFiltersAdapter.deselectAll()
            mBrandsSelectedFunc?.invoke(emptyList())
            mCampaignDiscountSelectedFunc?.invoke(emptyList())

            //sorting removal
            view.findViewById<RadioButton>(R.id.rb_nameAscending)?.isChecked = false
            view.findViewById<RadioButton>(R.id.rb_nameDescending)?.isChecked = false
            view.findViewById<RadioButton>(R.id.rb_priceAscending)?.isChecked = false
            view.findViewById<RadioButton>(R.id.rb_priceDescending)?.isChecked = false
        }

        return view
    }

    /**
     * Acts as a manual radio group: code 1 is name ascending, 2 name descending, 3 price ascending
     * and 4 price descending. Any other value changes nothing. It reads the fragment's view, so
     * nothing happens before that view exists.
     */
    private fun setSelectedSorting(position: Int){
        when(position){
            1 -> {
                view?.findViewById<RadioButton>(R.id.rb_nameAscending)?.isChecked = true
                view?.findViewById<RadioButton>(R.id.rb_nameDescending)?.isChecked = false
                view?.findViewById<RadioButton>(R.id.rb_priceAscending)?.isChecked = false
                view?.findViewById<RadioButton>(R.id.rb_priceDescending)?.isChecked = false
            }

            2 -> {
                view?.findViewById<RadioButton>(R.id.rb_nameAscending)?.isChecked = false
                view?.findViewById<RadioButton>(R.id.rb_nameDescending)?.isChecked = true
                view?.findViewById<RadioButton>(R.id.rb_priceAscending)?.isChecked = false
                view?.findViewById<RadioButton>(R.id.rb_priceDescending)?.isChecked = false
            }

            3 -> {
                view?.findViewById<RadioButton>(R.id.rb_nameAscending)?.isChecked = false
                view?.findViewById<RadioButton>(R.id.rb_nameDescending)?.isChecked = false
                view?.findViewById<RadioButton>(R.id.rb_priceAscending)?.isChecked = true
                view?.findViewById<RadioButton>(R.id.rb_priceDescending)?.isChecked = false
            }

            4 -> {
                view?.findViewById<RadioButton>(R.id.rb_nameAscending)?.isChecked = false
                view?.findViewById<RadioButton>(R.id.rb_nameDescending)?.isChecked = false
                view?.findViewById<RadioButton>(R.id.rb_priceAscending)?.isChecked = false
                view?.findViewById<RadioButton>(R.id.rb_priceDescending)?.isChecked = true
            }
        }
    }
}
