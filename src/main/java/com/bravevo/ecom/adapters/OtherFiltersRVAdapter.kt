package com.bravevo.ecom.adapters

import com.bravevo.ecom.db.model.Brand

/** Campaign and discount chips of the filter sheet. */
class OtherFiltersRVAdapter : BrandChipsAdapter() {

    /**
     * Replaces any earlier callback, since there is only one selectedFunc slot.
     */
    fun setMCampaignDiscountSelectedFunc(func: (List<Brand>) -> Unit) {
        selectedFunc = func
    }
}
