/*
 * Immutable value for one stock collection: a title and a preview URL, compared field by field.
 */
package ixvelio.app.remove.snapbg.data.editor.stock;

import java.util.Objects;

/**
 * One stock photo collection: its title and the URL of its preview picture.
 */
public final class StockCollectionItem {
    private final String title;
    private final String previewUrl;

    public StockCollectionItem(String title, String previewUrl) {
        this.title = title;
        this.previewUrl = previewUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    @Override
    public boolean equals(Object o) {
        // A null field matches only null, and because the class is final an instanceof check
        // covers the type; a null argument fails that check and gives false.
        if (!(o instanceof StockCollectionItem)) {
            return false;
        }
        StockCollectionItem that = (StockCollectionItem) o;
        return Objects.equals(title, that.title) && Objects.equals(previewUrl, that.previewUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, previewUrl);
    }
}
