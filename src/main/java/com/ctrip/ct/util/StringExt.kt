package com.ctrip.ct.util

/** The string itself, or null when it is null or empty. */
fun String?.checkNullOrEmpty(): String? = if (this.isNullOrEmpty()) null else this
