/*
 * Lets a request show and hide a loading indicator around its call.
 */
package ctrip.android.pay.foundation.listener

interface LoadingProgressListener {
    fun showProgress()
    fun dismissProgress()
}
