package com.ctrip.lib.speechrecognizer.v2.model;

/** One text answer: the text kept so far, whether the section ended, and the text to show now. */
public class AudioTextResult {
    private final String saveResult;
    private final boolean sectionEnd;
    private final String currentMessage;

    public AudioTextResult(String saveResult, boolean sectionEnd, String currentMessage) {
        this.saveResult = saveResult;
        this.sectionEnd = sectionEnd;
        this.currentMessage = currentMessage;
    }

    public String getSaveResult() {
        return saveResult;
    }

    public boolean isSectionEnd() {
        return sectionEnd;
    }

    public String getCurrentMessage() {
        return currentMessage;
    }
}
