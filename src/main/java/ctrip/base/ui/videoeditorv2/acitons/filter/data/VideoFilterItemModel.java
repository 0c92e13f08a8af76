package ctrip.base.ui.videoeditorv2.acitons.filter.data;

import ctrip.base.ui.videoeditorv2.acitons.filter.widget.SelectFilterItemModel;

/**
 * A video filter as the mobile config lists it.
 */
public class VideoFilterItemModel extends SelectFilterItemModel {
}
