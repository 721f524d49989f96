/*
 * StockRows turns each list item into a row model with its index as id, and gives every row a
 * fresh wrapper around the one caller listener. show hosts the controller's adapter in a plain
 * Activity and runs the main looper so that rows are built, bound and laid out before it returns.
 * picture supplies local PNG files to load, and awaitPreview polls a row's image until something
 * replaces its placeholder.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import ixvelio.app.remove.R;
import ixvelio.app.remove.snapbg.data.editor.stock.StockCollectionItem;
import ixvelio.app.remove.snapbg.data.editor.stock.StockPhotoItem;
import ixvelio.app.remove.snapbg.data.editor.stock.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The caller's part of the stock menu, played once: a plain Activity shows a RecyclerView whose adapter is a
 * StockRows controller's; it prints what each row shows and what a tap reports.
 * Run with {@code mvn -q test -Dtest=StockRowsExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class StockRowsExample {

    /** Adds a collection row for each StockCollectionItem it is given and a photo row for each StockPhotoItem. */
    public static class StockRows extends EpoxyController {
        /**
         * Must hold only these two types: anything that isn't a StockCollectionItem is cast to
         * StockPhotoItem. Changes show only after requestModelBuild.
         */
        public final List<Object> items = new ArrayList<>();
        /**
         * Read at every build, so a change takes effect on the next build; null leaves rows
         * without a click listener.
         */
        public OnModelClickListener<EpoxyModel<?>, View> listener;

        @Override
        protected void buildModels() {
            for (int i = 0; i < items.size(); i++) {
                // A new wrapper per row; models compare listeners only by presence, so a fresh
                // wrapper on rebuild is not seen as a change.
                WrappedEpoxyModelClickListener<EpoxyModel<?>, View> click =
                        listener == null ? null : new WrappedEpoxyModelClickListener<>(listener);
                if (items.get(i) instanceof StockCollectionItem) {
                    StockCollectionItemModel model = new StockCollectionItemModel();
                    model.item = (StockCollectionItem) items.get(i);
                    // Bit 0 records that the item was set; a model added without an item fails
                    // with "A value is required for setItem".
                    model.assignedAttributes.set(0);
                    model.clickListener = click;
                    // The id is the list index, so replacing item 0 keeps id 0 and rebinds the
                    // same row view rather than creating a new one.
                    model.id(i).addTo(this);
                } else {
                    StockPhotoItemModel model = new StockPhotoItemModel();
                    model.item = (StockPhotoItem) items.get(i);
                    model.assignedAttributes.set(0);
                    model.clickListener = click;
                    model.id(i).addTo(this);
                }
            }
        }
    }

    /** Shows the controller's rows in a RecyclerView of a new plain Activity, built and laid out. */
    public static RecyclerView show(EpoxyController rows, RecyclerView.LayoutManager layoutManager) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // A null layout manager means a vertical LinearLayoutManager.
        list.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(activity));
        list.setAdapter(rows.getAdapter());
        activity.setContentView(list);
        // The build is requested only after the adapter is attached, and idle then runs the queued
        // build and layout, so the rows exist as children when show returns.
        rows.requestModelBuild();
        idle();
        return list;
    }

    public static void idle() {
        // Runs every task queued on the main looper, such as model builds and layout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a small PNG picture and gives its file: URL. */
    public static String picture(String name) throws Exception {
        // Each call gets its own temporary directory, so equal names don't clash; the picture is 8
        // by 8 pixels and all black.
        File file = new File(Files.createTempDirectory("stock").toFile(), name + ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.toURI().toString();
    }

    /** Waits, a bounded while, for the image to show a picture in place of the given placeholder. */
    public static boolean awaitPreview(ImageView image, Drawable placeholder) throws InterruptedException {
        // At most 100 rounds of 20 ms, about 2 seconds; idling in each round lets work posted to
        // the main thread be applied.
        for (int wait = 0; wait < 100 && image.getDrawable() == placeholder; wait++) {
            Thread.sleep(20);
            idle();
        }
        // Returns false if the placeholder is still there after the wait or if the image was
        // cleared.
        return image.getDrawable() != null && image.getDrawable() != placeholder;
    }

    @Test
    public void run() throws Exception {
        StockRows rows = new StockRows();
        rows.items.add(new StockCollectionItem("Mountains", picture("mountains")));
        rows.items.add(new StockPhotoItem(new User("Ada"), picture("lake")));
        rows.items.add(new StockPhotoItem(null, picture("sky")));
        rows.listener = (model, row, clicked, position) ->
                System.out.println("tap on row " + position + " reports " + model.getClass().getSimpleName());
        RecyclerView list = show(rows, null);
        // Placeholders are taken for every row before waiting on any of them, so a preview that
        // arrives early can't be mistaken for a placeholder.
        List<Drawable> placeholders = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            placeholders.add(list.getChildAt(i).<ImageView>findViewById(R.id.image).getDrawable());
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Row 0 prints its collection title, row 1 its user's name, and row 2, which has no
            // user, an empty title.
            boolean arrived = awaitPreview(row.findViewById(R.id.image), placeholders.get(i));
            System.out.println("row " + i + ": title \"" + row.<TextView>findViewById(R.id.tv_title).getText()
                    + "\", preview " + (arrived ? "arrived" : "missing"));
        }
        // Prints "tap on row 1 reports StockPhotoItemModel".
        list.getChildAt(1).performClick();
    }
}
