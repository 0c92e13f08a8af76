package com.ctrip.ct.model.dto;

import java.util.List;

/** The scan-code scheme config: domains a scanned URL may (white) or may not (black) open, and the new scanner switch. */
public class SchemeConfigDTO {
    private List<String> whiteDomainList;
    private List<String> blackDomainList;
    private Boolean newScanCodeEnable;

    public List<String> getWhiteDomainList() {
        return whiteDomainList;
    }

    public List<String> getBlackDomainList() {
        return blackDomainList;
    }

    public Boolean getNewScanCodeEnable() {
        return newScanCodeEnable;
    }
}
