package com.ctrip.ct.leoma;

/** The status a handler answers the page with (its ordinal is the code the page reads). */
public enum ResponseStatusCode {
    Success, Fail, Cancel, Deny, Error, Illegal
}
