package ctrip.business.pic.edit.resources;

/** Kinds of sticker resources: pictures and fonts. */
public enum ResourceFileType {
    PIC("png"),
    TTF("ttf");

    final String extension;

    ResourceFileType(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
