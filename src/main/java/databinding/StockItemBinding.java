/*
 * Bundles the root view of a stock row with the preview image and title inside it; the three
 * references are set once when built and are read directly.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding of a stock row: its root and the preview image and title inside it.
 */
public final class StockItemBinding {
    public final View root;
    public final ShapeableImageView image;
    public final TextView tvTitle;

    public StockItemBinding(View root, ShapeableImageView image, TextView tvTitle) {
        this.root = root;
        this.image = image;
        this.tvTitle = tvTitle;
    }
}
