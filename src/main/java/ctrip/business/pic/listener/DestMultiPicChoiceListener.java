package ctrip.business.pic.listener;

import android.widget.TextView;

import java.util.ArrayList;

import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.support.BaseAlbumFragment;
import ctrip.business.pic.support.DestBasePicChoiceFragment;

/** What the picture grid of one album asks of the picker that opened it. */
public interface DestMultiPicChoiceListener {
    int getAlbumId();

    String getDisplayName();

    /** The live selection; the grid adds and removes pictures in it. */
    ArrayList<ImageInfo> getSelectImgs();

    /** Pictures to show instead of the album's (null: the album's). */
    ArrayList<ImageInfo> getImageContent();

    int getMaxPicNum();

    BaseAlbumFragment getPickerFragment();

    /** The selection is confirmed from outside the title bar (a double tap on a picture). */
    void haveDoneAction(TextView doneView);

    /** Wires the grid's title and bottom bar; tag is the grid fragment's tag. */
    void initClickListener(DestBasePicChoiceFragment.TitleView view, String tag);
}
