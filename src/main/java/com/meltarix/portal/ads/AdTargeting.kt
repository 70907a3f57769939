/*
 * Mutable holder of ad targeting data: account values, consent strings, location, gender and
 * birthday. Age is worked out from the birthday against the current date.
 */
package com.meltarix.portal.ads

import com.meltarix.portal.manager.Gender
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AdTargeting(
    var section: String?,
    var categoryType: String?,
    var isPayingCustomer: Boolean,
    var hashedAccountId: String?,
    var advertisingId: String,
    var tagId: String?,
    var optOut: Int,
    var accountBrand: String?,
    var acString: String,
    var tcString: String,
    var postalCode: String?,
    country: String?,
    private var gender: Gender?,
    private var birthday: Date?
) {
    /**
     * The initializer writes the field directly, so the constructor value keeps its case; only
     * later assignments are uppercased.
     */
    var country = country
        set(value) {
            field = value?.uppercase(Locale.getDefault())
        }

    fun hasCountry(): Boolean = country != null

    /**
     * Joins the two parts with an underscore and prints "null" for a missing part, e.g. "NL_null".
     */
    fun getCountryAndPostalCode(): String {
        return "${country}_$postalCode"
    }

    /**
     * Takes the year difference and subtracts one if this year's birthday is still ahead. A
     * birthday one day after today's month and day gives the difference minus one; no birthday
     * gives -1.
     */
    fun getAge(): Int {
        birthday?.let {
            val today = Calendar.getInstance()
            val birthDay = Calendar.getInstance()
            birthDay.time = it
            var age = today[Calendar.YEAR] - birthDay[Calendar.YEAR]
            if (birthDay[Calendar.MONTH] > today[Calendar.MONTH] ||
                birthDay[Calendar.MONTH] == today[Calendar.MONTH] &&
                birthDay[Calendar.DAY_OF_MONTH] > today[Calendar.DAY_OF_MONTH]
            ) {
                age--
            }
            return age
        }
        return -1
    }

    /**
     * A future birthday can give a negative age, and a result of exactly -1 also reads as no age.
     */
    fun hasAge(): Boolean = getAge() != -1

    fun getGender(): Gender = gender ?: Gender.UNKNOWN

    fun setGender(gender: Gender?) {
        this.gender = gender
    }

    /**
     * Returns a copy, so callers cannot change the stored date through it; the setter keeps the
     * given object itself.
     */
    fun getBirthday(): Date? = birthday?.let { birthday -> Date(birthday.time) }

    fun setBirthday(birthday: Date?) {
        this.birthday = birthday
    }

    /**
     * Whitespace-only strings count as absent.
     */
    fun hasTcString(): Boolean = tcString.isNotBlank()

    fun hasAcString(): Boolean = acString.isNotBlank()
}
