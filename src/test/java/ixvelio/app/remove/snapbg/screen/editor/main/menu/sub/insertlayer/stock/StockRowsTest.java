/*
 * Checks StockRows on Robolectric: titles and placeholders before pictures arrive and previews
 * after, names dropped on rebind, taps reaching the listener with model and position, model
 * equality that ignores which listener is set, the failure for a model without an item, and
 * in-place rebinding in a three-column grid. Held pictures come from a loopback HTTP server that
 * answers only once a test starts it, so each test can see the placeholder state first.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import ixvelio.app.remove.R;
import ixvelio.app.remove.snapbg.data.editor.stock.StockCollectionItem;
import ixvelio.app.remove.snapbg.data.editor.stock.StockPhotoItem;
import ixvelio.app.remove.snapbg.data.editor.stock.User;
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock.StockRowsExample.StockRows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockRowsTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty controller and
     * no listener.
     */
    private final StockRows rows = new StockRows();
    /**
     * Created by the first heldPicture call and shared by all pictures in that test; it stays null
     * in tests that use plain file names.
     */
    private HttpServer server;

    /**
     * A picture on this machine's loopback. The server takes connections at once but answers only once it is started,
     * so that rows show their placeholder first.
     */
    private String heldPicture(String name) throws IOException {
        if (server == null) {
            // Port 0 picks a free port and backlog 0 takes the system default; the URL below reads
            // the chosen port back from the bound address.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
                // The exact length can be sent up front because the whole PNG is written to memory
                // first.
                exchange.sendResponseHeaders(200, png.size());
                exchange.getResponseBody().write(png.toByteArray());
                exchange.close();
            });
        }
        // Every path gets the same picture, so the name only keeps the URLs apart.
        return "http://localhost:" + server.getAddress().getPort() + "/" + name + ".png";
    }

    @After
    public void stopServer() {
        // Null when the test never asked for a held picture.
        if (server != null) {
            server.stop(0);
        }
    }

    private static String title(RecyclerView list, int position) {
        // The child index stands in for the adapter position; with two or three rows laid out from
        // the top, the two match.
        return list.getChildAt(position).<TextView>findViewById(R.id.tv_title).getText().toString();
    }

    private static ImageView image(RecyclerView list, int position) {
        return list.getChildAt(position).findViewById(R.id.image);
    }

    @Test
    public void rowsShowTitleAndPlaceholderThenPreview() throws Exception {
        rows.items.add(new StockCollectionItem("Mountains", heldPicture("mountains")));
        rows.items.add(new StockCollectionItem("Lakes", heldPicture("lakes")));
        rows.items.add(new StockPhotoItem(new User("Ada"), heldPicture("sky")));
        RecyclerView list = StockRowsExample.show(rows, null);
        // Titles are bound at once, before any picture is served.
        assertEquals("Mountains", title(list, 0));
        assertEquals("Lakes", title(list, 1));
        List<Drawable> placeholders = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            placeholders.add(image(list, i).getDrawable());
            // Every row, collection or photo, starts with ic_image_place_holder while its picture
            // is held.
            assertEquals(R.drawable.ic_image_place_holder, shadowOf(placeholders.get(i)).getCreatedFromResId());
        }
        // Only now can the held requests be answered.
        server.start();
        for (int i = 0; i < 3; i++) {
            assertTrue(StockRowsExample.awaitPreview(image(list, i), placeholders.get(i)));
        }
    }

    @Test
    public void photoRowsShowUserNameAndEmptyTitleWithoutOne() {
        rows.items.add(new StockPhotoItem(new User("Ada"), "lake.png"));
        rows.items.add(new StockPhotoItem(new User("Grace"), "sky.png"));
        RecyclerView list = StockRowsExample.show(rows, null);
        // A photo row's title is its user's name.
        assertEquals("Ada", title(list, 0));
        assertEquals("Grace", title(list, 1));

        // The same rows, rebound, drop the names they showed.
        rows.items.set(0, new StockPhotoItem(null, "lake.png"));
        rows.items.set(1, new StockPhotoItem(new User(null), "sky.png"));
        rows.requestModelBuild();
        StockRowsExample.idle();
        // A null user and a user with a null name both leave an empty title instead of the old
        // name.
        assertEquals("", title(list, 0));
        assertEquals("", title(list, 1));
    }

    @Test
    public void tapReachesListenerWithRowModelAndPosition() {
        List<Object> taps = new ArrayList<>();
        rows.listener = (model, row, clicked, position) -> {
            // Records the model and then the position for each tap, so two taps give four entries.
            taps.add(model);
            taps.add(position);
        };
        rows.items.add(new StockCollectionItem("Mountains", "mountains.png"));
        rows.items.add(new StockPhotoItem(new User("Ada"), "lake.png"));
        RecyclerView list = StockRowsExample.show(rows, null);
        // Rows are tapped out of order, row 1 then row 0, to show that the position comes from the
        // tapped row and not from the order of taps.
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        List<EpoxyModel<?>> models = rows.getAdapter().getCopyOfModels();
        assertEquals(List.of(models.get(1), 1, models.get(0), 0), taps);

        // A model without a listener leaves the row that had one without it.
        View row = list.getChildAt(1);
        rows.listener = null;
        rows.requestModelBuild();
        StockRowsExample.idle();
        // Only the presence of a listener changed, which counts as a model change, so the same
        // view is rebound and its click listener removed.
        assertSame(row, list.getChildAt(1));
        assertFalse(row.hasOnClickListeners());
    }

    @Test
    public void modelsCompareListenersOnlyByPresence() {
        StockPhotoItem item = new StockPhotoItem(new User("Ada"), "lake.png");
        StockPhotoItemModel first = new StockPhotoItemModel();
        StockPhotoItemModel second = new StockPhotoItemModel();
        StockPhotoItemModel without = new StockPhotoItemModel();
        for (StockPhotoItemModel model : List.of(first, second, without)) {
            model.id(1);
            model.item = item;
        }
        OnModelClickListener<EpoxyModel<?>, View> one = (model, row, clicked, position) -> { };
        OnModelClickListener<EpoxyModel<?>, View> other = (model, row, clicked, position) -> { };
        first.clickListener = new WrappedEpoxyModelClickListener<>(one);
        second.clickListener = new WrappedEpoxyModelClickListener<>(other);
        // Two different listeners compare equal and hash alike because only whether a listener is
        // set takes part.
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        // A set listener against none differs in both equals and hashCode.
        assertNotEquals(first, without);
        assertNotEquals(first.hashCode(), without.hashCode());
    }

    @Test
    public void addingModelWithoutItemFails() {
        for (EpoxyModel<?> model : List.of(new StockCollectionItemModel(), new StockPhotoItemModel())) {
            EpoxyController controller = new EpoxyController() {
                @Override
                protected void buildModels() {
                    // The model is added with no item set.
                    model.id(1).addTo(this);
                }
            };
            // The error surfaces from show, which runs the build while idling.
            Exception e = assertThrows(IllegalStateException.class, () -> StockRowsExample.show(controller, null));
            assertEquals("A value is required for setItem", e.getMessage());
        }
    }

    @Test
    public void rebuildWithChangedItemUpdatesRowAndRowsSpanAllColumns() throws Exception {
        rows.items.add(new StockCollectionItem("Mountains", "mountains.png"));
        rows.items.add(new StockPhotoItem(new User("Ada"), "lake.png"));
        GridLayoutManager grid = new GridLayoutManager(null, 3);
        // The controller needs the grid's 3 columns; its lookup then gives each row all 3, so rows
        // run full width.
        rows.setSpanCount(3);
        grid.setSpanSizeLookup(rows.getSpanSizeLookup());
        RecyclerView list = StockRowsExample.show(rows, grid);
        for (int i = 0; i < 2; i++) {
            assertEquals(3, ((GridLayoutManager.LayoutParams) list.getChildAt(i).getLayoutParams()).getSpanSize());
        }
        View row = list.getChildAt(0);

        // The same index keeps id 0, so this counts as a changed model and the existing view is
        // rebound with the new title and, while the picture is held, its placeholder.
        rows.items.set(0, new StockCollectionItem("Lakes", heldPicture("lakes")));
        rows.requestModelBuild();
        StockRowsExample.idle();
        assertSame(row, list.getChildAt(0));
        assertEquals("Lakes", title(list, 0));
        Drawable placeholder = image(list, 0).getDrawable();
        assertEquals(R.drawable.ic_image_place_holder, shadowOf(placeholder).getCreatedFromResId());
        server.start();
        assertTrue(StockRowsExample.awaitPreview(image(list, 0), placeholder));
    }
}
