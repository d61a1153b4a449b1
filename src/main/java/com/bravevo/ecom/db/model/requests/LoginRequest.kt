/*
 * Carries the username and password sent as the login call's body.
 */
package com.bravevo.ecom.db.model.requests

class LoginRequest(val username: String, val password: String)
