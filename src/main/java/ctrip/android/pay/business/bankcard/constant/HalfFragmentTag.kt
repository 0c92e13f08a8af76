/*
 * Fragment tags for the card sheet and the currency picker.
 */
package ctrip.android.pay.business.bankcard.constant

object HalfFragmentTag {
    const val payCardHalfFragment_TAG = "PayCardHalfFragment"
    const val payCurrencySelectFragment_TAG = "PayCurrencySelectFragment"
}
