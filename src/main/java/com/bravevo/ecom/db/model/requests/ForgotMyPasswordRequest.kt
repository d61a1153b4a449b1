/*
 * Carries one email address as the body of the forgot-password call.
 */
package com.bravevo.ecom.db.model.requests

class ForgotMyPasswordRequest(val email: String)
