package ctrip.base.component;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.pagedata.CacheBean;

/** Base of the business fragments: carries the flow's data object it was opened with. */
public class CtripServiceFragment extends Fragment {

    protected CacheBean mViewData;
    protected Bundle mExtraData;
}
