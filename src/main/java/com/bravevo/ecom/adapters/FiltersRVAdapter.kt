package com.bravevo.ecom.adapters

import com.bravevo.ecom.db.model.Brand

/** Brand chips of the filter sheet. */
class FiltersRVAdapter : BrandChipsAdapter() {

    /**
     * Replaces any earlier callback, since there is only one selectedFunc slot.
     */
    fun setMBrandSelectedFunc(func: (List<Brand>) -> Unit) {
        selectedFunc = func
    }
}
