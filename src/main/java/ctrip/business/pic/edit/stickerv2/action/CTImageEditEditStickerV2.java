package ctrip.business.pic.edit.stickerv2.action;

/** Marks a view that is a sticker placed on the edited picture. */
public interface CTImageEditEditStickerV2 {
}
