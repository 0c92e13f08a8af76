package ctrip.business.pic.support;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** A grid of one album's pictures to choose from. */
public class DestBasePicChoiceFragment extends Fragment {

    /** The grid's bars: cancel (right), back, done, the bottom bar and the count. */
    public static class TitleView {
        public View album_pic_right;
        public View album_pic_title_back;
        public TextView mChoiceDone;
        public View mPicBottom;
        public TextView mCountTv;
    }
}
