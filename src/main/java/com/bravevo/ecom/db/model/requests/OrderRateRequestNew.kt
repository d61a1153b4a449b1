/*
 * Declares an empty class: no properties, no members, no data.
 */
package com.bravevo.ecom.db.model.requests

class OrderRateRequestNew
