package com.ctrip.ct.model.dto;

import java.util.ArrayList;
import java.util.List;

/** The answer to a page's multi-image pick: each picture's uploaded url or its data. */
public class UploadMultiResult {
    public List<String> images = new ArrayList<>();
    public int count;
}
