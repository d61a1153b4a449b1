/*
 * Holds a slot's start and end times as unparsed nullable strings.
 */
package com.bravevo.ecom.db.model

class Timeslot(var timeStart: String? = null, var timeEnd: String? = null)
