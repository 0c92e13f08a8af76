package ctrip.base.ui.gallery;

import ctrip.base.ui.gallery.view.GalleryHeadView;
import ctrip.base.ui.gallery.view.GalleryPraiseView;

/**
 * Joins the layer's author row and praise button to the caller's user-info listener: a tap on the
 * author, the follow action and the praise go to the listener with the item on screen.
 */
public class GalleryViewProx {

    private final GalleryView galleryView;
    private final GalleryHeadView headView;
    private final GalleryPraiseView praiseView;
    private GalleryView.GalleryOption option;

    public GalleryViewProx(GalleryView galleryView, GalleryHeadView headView, GalleryPraiseView praiseView) {
        this.galleryView = galleryView;
        this.headView = headView;
        this.praiseView = praiseView;
    }

    public void setGalleryOption(GalleryView.GalleryOption option) {
        this.option = option;
    }

    private Gallery.OnGalleryUserInfoClickListener listener() {
        return option == null ? null : option.onGalleryUserInfoClickListener;
    }

    /** Wires the author row and the praise button. */
    public void c() {
        headView.setOnClickHeadInfoListener(information -> galleryView.onClickUserHeadCallback());
        praiseView.setOnClickPraiseListener(information -> {
            boolean praise = information == null || !information.isPraised;
            String count = galleryView.onClickPraiseCallback(praise);
            if (information != null) {
                information.isPraised = praise;
                try {
                    information.praiseCount = Integer.parseInt(count);
                } catch (NumberFormatException e) {
                    information.praiseCount = Math.max(0, information.praiseCount + (praise ? 1 : -1));
                }
                praiseView.setPraiseData(information);
            }
        });
    }

    /** The follow action on the author. */
    public void d() {
        if (listener() != null) {
            listener().onClickAttention(galleryView.getCurrentImageItem());
        }
    }

    /** The praise changed; answers the count text the caller gives back (null without a listener). */
    public String e(boolean praise) {
        return listener() == null ? null : listener().onClickPraise(galleryView.getCurrentImageItem(), praise);
    }

    /** A tap on the author. */
    public void f() {
        if (listener() != null) {
            listener().onClickUserHead(galleryView.getCurrentImageItem());
        }
    }
}
