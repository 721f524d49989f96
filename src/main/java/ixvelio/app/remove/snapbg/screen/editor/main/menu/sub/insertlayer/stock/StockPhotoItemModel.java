/*
 * Describes one stock photo row in an Epoxy list: it holds the photo item and a click listener,
 * builds a full-width StockPhotoItemView in code, and copies both values onto that view when
 * bound. After binding, handlePostBind reads the item back from the view. It shows the photo
 * user's name as the title, queues a Coil load of the preview image with a placeholder and
 * crossfade, and attaches the view's stored listener. Equality and hashing use the item and only
 * whether a listener exists, so the diffing bind skips unchanged values.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.google.android.material.imageview.ShapeableImageView;

import databinding.StockItemBinding;

import java.util.BitSet;

import ixvelio.app.remove.R;
import ixvelio.app.remove.snapbg.data.editor.stock.StockPhotoItem;
import ixvelio.app.remove.snapbg.data.editor.stock.User;

public final class StockPhotoItemModel extends EpoxyModel<StockPhotoItemView>
        implements GeneratedModel<StockPhotoItemView> {

    public StockPhotoItem item;

    /**
     * Bit 0 records that item was assigned, and addTo rejects the model while it is clear; bit 1
     * is not read in this class.
     */
    public final BitSet assignedAttributes = new BitSet(2);

    public WrappedEpoxyModelClickListener clickListener = null;

    @Override
    public final void addTo(EpoxyController controller) {
        // The superclass add and the debug validation run before the required-item check, so a
        // model without an item reaches those calls before it throws.
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedAttributes.get(0)) {
            throw new IllegalStateException("A value is required for setItem");
        }
    }

    @Override
    public final void bind(StockPhotoItemView view, EpoxyModel<?> prev) {
        // With no comparable previous model, including a null prev, both values are pushed to the
        // view unconditionally.
        if (!(prev instanceof StockPhotoItemModel)) {
            view.setClickListener(clickListener);
            view.setItem(item);
            return;
        }
        StockPhotoItemModel that = (StockPhotoItemModel) prev;
        // Listeners are compared only by whether they are set.
        if ((clickListener == null) != (that.clickListener == null)) {
            view.setClickListener(clickListener);
        }
        // Null-safe comparison: when both items are null, setItem is skipped, but a null item that
        // replaces a non-null one is still pushed.
        if ((item != null ? !item.equals(that.item) : that.item != null)) {
            view.setItem(item);
        }
    }

    @Override
    public final void bind(StockPhotoItemView view) {
        view.setClickListener(clickListener);
        view.setItem(item);
    }

    @Override
    public final View buildView(ViewGroup parent) {
        Context context = parent.getContext();
        View view = new StockPhotoItemView(context, null);
        // A MATCH_PARENT width with a WRAP_CONTENT height makes each row span the list width and
        // take the height of its content.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StockPhotoItemModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        StockPhotoItemModel that = (StockPhotoItemModel) o;
        if (item != null ? !item.equals(that.item) : that.item != null) {
            return false;
        }
        // Only the presence of a listener counts, so two models with different non-null listeners
        // compare equal.
        return (clickListener == null) == (that.clickListener == null);
    }

    @Override
    public final int getDefaultLayout() {
        // Views are only created in buildView, so any request for a layout resource ends in an
        // exception.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final void handlePostBind(StockPhotoItemView view, int position) {
        // Throws if the model's fields were changed after addTo, with the position included in the
        // error.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        StockItemBinding binding = view.binding;
        TextView title = binding.tvTitle;
        // getItem throws when the view's item is null, so this step relies on bind having set an
        // item; the user itself may be null.
        User user = view.getItem().getUser();
        String name;
        if (user != null) {
            name = user.getName();
        } else {
            name = null;
        }
        // A missing user and a user with a null name both end as empty title text; for example, a
        // user whose name is null shows "".
        title.setText(name == null ? "" : name);
        ShapeableImageView image = binding.image;
        String previewUrl = view.getItem().getPreviewUrl();
        ImageLoader loader = Coil.imageLoader(image.getContext());
        ImageRequest.Builder request = new ImageRequest.Builder(image.getContext());
        request.data(previewUrl);
        request.target(image);
        request.crossfade(true);
        request.placeholder(R.drawable.ic_image_place_holder);
        loader.enqueue(request.build());
        // Setting the stored listener on the row itself makes the whole row clickable, and a null
        // listener removes any earlier one.
        view.setOnClickListener(view.clickListener);
    }

    @Override
    public final void handlePreBind(EpoxyViewHolder holder, StockPhotoItemView view, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.",
                position);
    }

    @Override
    public final int hashCode() {
        // For an item hash h and a super hash s, the result is (s * 28629151 + h) * 31 + 1 with a
        // listener and ends in + 0 without one; int overflow wraps silently.
        int result = super.hashCode() * 28629151;
        return (result + (item != null ? item.hashCode() : 0)) * 31 + (clickListener != null ? 1 : 0);
    }

    @Override
    public final EpoxyModel<StockPhotoItemView> id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public final String toString() {
        return "StockPhotoItemViewModel_{item_StockPhotoItem=" + item + ", clickListener_OnClickListener="
                + clickListener + "}" + super.toString();
    }

    @Override
    public final void unbind(StockPhotoItemView view) {
        // Clearing the listener on unbind stops a recycled view from keeping the previous model's
        // click handler.
        view.setClickListener(null);
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the total span count makes each row take a whole line in a grid layout.
        return totalSpanCount;
    }

    @Override
    public final int getViewType() {
        return 0;
    }
}
