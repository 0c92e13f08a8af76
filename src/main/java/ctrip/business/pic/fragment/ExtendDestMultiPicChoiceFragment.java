/*
 * Shows a grid whose pictures come from the listener's own list or, when that is null, from the
 * device album with the listener's id. The selection is the listener's list itself. Taps add or
 * remove entries by path, and a long press replaces the selection with that one picture and calls
 * haveDoneAction. Every change refreshes the count label and the done view. The listener must be
 * set before the view is created, because onCreateView calls it right away.
 */
package ctrip.business.pic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.baselibs.baseui.R;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.listener.DestMultiPicChoiceListener;
import ctrip.business.pic.support.DestBasePicChoiceFragment;

/**
 * The picture grid of one album: a tap selects or unselects a picture (up to the listener's
 * maximum), a double tap confirms it alone; the listener wires back, cancel and done.
 */
public class ExtendDestMultiPicChoiceFragment extends DestBasePicChoiceFragment {
    private DestMultiPicChoiceListener listener;
    private final TitleView titleView = new TitleView();
    private List<ImageInfo> images = new ArrayList<>();

    public void setDestMultiPicListener(DestMultiPicChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_album_pic_choice_layout, container, false);
        // The title-bar and bottom-bar views go into TitleView so the listener can wire their
        // clicks in initClickListener.
        titleView.album_pic_right = view.findViewById(R.id.album_pic_right);
        titleView.album_pic_title_back = view.findViewById(R.id.album_pic_title_back);
        titleView.mChoiceDone = view.findViewById(R.id.album_pic_done);
        titleView.mPicBottom = view.findViewById(R.id.album_pic_bottom);
        titleView.mCountTv = view.findViewById(R.id.album_pic_count);
        ((TextView) view.findViewById(R.id.album_pic_title)).setText(listener.getDisplayName());
        images = listener.getImageContent() != null ? listener.getImageContent() : AlbumImages.of(getActivity(), listener.getAlbumId());
        final GridView grid = view.findViewById(R.id.album_pic_grid);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                // Each cell is a quarter of the grid's width; a 1080 px wide grid gives 270 px
                // squares. Before the grid is measured, cells fall back to 240 px. The loader is
                // asked for images at that same size.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : 240;
                cell.setLayoutParams(new GridView.LayoutParams(size, size));
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageInfo info = images.get(position);
                CtripImageLoader.getInstance().displayImage(info.allPath, cell, new DisplayImageOptions.Builder()
                        .setImageResizeOptions(new ImageResizeOptions(size, size)).build());
                // A selected cell is drawn at half opacity on a blue background, with 6 px padding
                // so the blue shows as a border.
                boolean selected = indexOf(info) >= 0;
                cell.setAlpha(selected ? 0.5f : 1f);
                cell.setBackgroundColor(selected ? 0xFF099FDE : 0);
                cell.setPadding(selected ? 6 : 0, selected ? 6 : 0, selected ? 6 : 0, selected ? 6 : 0);
                return cell;
            }
        };
        grid.setAdapter(adapter);
        // The whole grid is redrawn after a tap so every cell's selection marks follow the list.
        grid.setOnItemClickListener((parent, cell, position, id) -> {
            toggle(images.get(position));
            adapter.notifyDataSetChanged();
        });
        // Returning true consumes the long press, so no item click follows it.
        grid.setOnItemLongClickListener((parent, cell, position, id) -> {
            ArrayList<ImageInfo> selected = listener.getSelectImgs();
            selected.clear();
            selected.add(images.get(position));
            updateCount();
            listener.haveDoneAction(titleView.mChoiceDone);
            return true;
        });
        listener.initClickListener(titleView, getTag());
        updateCount();
        return view;
    }

    /**
     * Pictures are matched by allPath, not by object, so equal paths from different lists count as
     * the same picture. -1 means not selected.
     */
    private int indexOf(ImageInfo info) {
        ArrayList<ImageInfo> selected = listener.getSelectImgs();
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).allPath.equals(info.allPath)) {
                return i;
            }
        }
        return -1;
    }

    private void toggle(ImageInfo info) {
        ArrayList<ImageInfo> selected = listener.getSelectImgs();
        // A maximum of 0 or less means no limit. At the limit, for example 9 of 9 picked, tapping
        // a new picture only shows a toast naming the maximum and leaves the count as it is.
        int index = indexOf(info);
        if (index >= 0) {
            selected.remove(index);
        } else if (listener.getMaxPicNum() > 0 && selected.size() >= listener.getMaxPicNum()) {
            CommonUtil.showToast("最多只能选择" + listener.getMaxPicNum() + "张图片");
            return;
        } else {
            selected.add(info);
        }
        updateCount();
    }

    private void updateCount() {
        int count = listener.getSelectImgs().size();
        // The label reads count/maximum, for example 3/9.
        titleView.mCountTv.setText(count + "/" + listener.getMaxPicNum());
        titleView.mChoiceDone.setEnabled(count > 0);
        // Clickable is only switched on here; with nothing selected, only the done view's enabled
        // flag is cleared.
        if (count > 0) {
            titleView.mChoiceDone.setClickable(true);
            titleView.mPicBottom.setClickable(true);
        }
    }
}
