/*
 * Mutable holder for the text of one recognition result; null until set.
 */
package com.ctrip.lib.speechrecognizer.model;

public class RecognizerResult {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
