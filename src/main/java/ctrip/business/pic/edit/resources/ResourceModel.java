/*
 * Immutable key for one sticker resource. equals and hashCode are both built from type and URL, so
 * a set of these holds each pair once.
 */
package ctrip.business.pic.edit.resources;

import java.util.Objects;

/** A resource a sticker needs: its kind and URL (equal when both match). */
public class ResourceModel {
    private final ResourceFileType type;
    private final String url;

    public ResourceModel(ResourceFileType type, String url) {
        this.type = type;
        this.url = url;
    }

    public ResourceFileType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResourceModel)) {
            return false;
        }
        ResourceModel other = (ResourceModel) o;
        // Enum constants compare by identity, and Objects.equals lets two null URLs match.
        return type == other.type && Objects.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, url);
    }
}
