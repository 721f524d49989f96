/*
 * Immutable value for one stock photo: the user, which may be null, and a preview URL, compared
 * field by field.
 */
package ixvelio.app.remove.snapbg.data.editor.stock;

import java.util.Objects;

/**
 * One stock photo: the user who took it, if known, and the URL of its preview picture.
 */
public final class StockPhotoItem {
    private final User user;
    private final String previewUrl;

    public StockPhotoItem(User user, String previewUrl) {
        this.user = user;
        this.previewUrl = previewUrl;
    }

    public User getUser() {
        return user;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Equality relies on User's own equals, so two photos with different User objects of the
        // same name are equal, and a null user equals only a null user.
        if (!(o instanceof StockPhotoItem)) {
            return false;
        }
        StockPhotoItem that = (StockPhotoItem) o;
        return Objects.equals(user, that.user) && Objects.equals(previewUrl, that.previewUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(user, previewUrl);
    }
}
