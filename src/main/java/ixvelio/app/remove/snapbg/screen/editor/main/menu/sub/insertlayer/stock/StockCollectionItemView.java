/*
 * A ConstraintLayout row that inflates stock_collection_item_view into itself, finds the image and
 * title children, and keeps them in a StockItemBinding for the model to fill. It also holds the
 * current item and click listener, which StockCollectionItemModel sets during bind and reads back
 * in handlePostBind.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import databinding.StockItemBinding;

import ixvelio.app.remove.R;
import ixvelio.app.remove.snapbg.data.editor.stock.StockCollectionItem;

public final class StockCollectionItemView extends ConstraintLayout {
    public final StockItemBinding binding;

    public StockCollectionItem item;
    public View.OnClickListener clickListener;

    public StockCollectionItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Inflating with this view as root attaches the layout's children directly to it, so the
        // lookups below search its own children.
        LayoutInflater.from(context).inflate(R.layout.stock_collection_item_view, this);
        // Tracks which view is missing for the error message below.
        int missingId = R.id.image;
        ShapeableImageView image = ViewBindings.findChildViewById(this, R.id.image);
        if (image != null) {
            missingId = R.id.tv_title;
            TextView title = ViewBindings.findChildViewById(this, R.id.tv_title);
            if (title != null) {
                this.binding = new StockItemBinding(this, image, title);
                return;
            }
        }
        // The lookups run image first, then title, so the message names the first view that is
        // missing; for example, if the image is found but the title is not, missingId holds
        // tv_title.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Reading before setItem, or after a null was set, fails at once instead of returning null.
     */
    public final StockCollectionItem getItem() {
        if (this.item != null) {
            return this.item;
        }
        throw new IllegalStateException("item has not been initialized");
    }

    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public final void setItem(StockCollectionItem stockCollectionItem) {
        this.item = stockCollectionItem;
    }
}
