/*
 * Holds a payment provider's nullable, mutable name.
 */
package com.bravevo.ecom.db.model

class PaymentProviders(var name: String? = null)
