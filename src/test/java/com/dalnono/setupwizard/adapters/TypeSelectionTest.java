/*
 * Checks, under Robolectric, the two type-selection screens and their adapters: the wizard list of
 * plain strings and the expanded list of TypeSelectionObject rows. Each activity is opened with
 * its list and selection type in the intent. The main looper is then run so that rows are bound
 * before they are read or clicked through the RecyclerView. The adapter tests call lookup and
 * filter methods directly, and filter results are awaited on the main looper.
 */
package com.dalnono.setupwizard.adapters;

import static com.dalnono.common.TypeSelectionActivity.EXTRA_ITEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnono.androidtablet.R;
import com.dalnono.common.TypeSelectionActivity;
import com.dalnono.entities.TypeSelectionObject;
import com.dalnono.setupwizard.step5_items.SWTypeSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TypeSelectionTest {
    /**
     * Application context used to build the intents and adapters and to resolve the expected
     * localized strings and colours.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void wizardListLocalizesItemTypeNamesAndReturnsTheClickedItem() {
        // With selection type ItemType, a name that matches a string resource is shown as that
        // resource's text, while a name with no such resource, such as Pallet, is shown unchanged.
        SWTypeSelectionActivity list = open(SWTypeSelectionActivity.class, strings("alert_update_text", "Pallet"), "ItemType");
        assertEquals(app.getString(R.string.alert_update_text), text(list, 0, R.id.tv_type_selection));
        assertEquals("Pallet", text(list, 1, R.id.tv_type_selection));

        // Under Location the same name stays raw, so localization depends on the selection type.
        // This second activity also shows that a click finishes only the activity it belongs to.
        SWTypeSelectionActivity other = open(SWTypeSelectionActivity.class, strings("alert_update_text"), "Location");
        assertEquals("alert_update_text", text(other, 0, R.id.tv_type_selection));
        row(list, 1).performClick();
        assertEquals("Pallet", shadowOf(list).getResultIntent().getStringExtra(EXTRA_ITEM));
        assertTrue(list.isFinishing());
        assertFalse(other.isFinishing());
    }

    @Test
    public void wizardAdapterLooksUpIgnoringCase() {
        // The list holds both Pallet and pallet, so the first case-insensitive match wins: PALLET
        // gives position 1, not 2.
        SWTypeSelectionRecyclerAdapter adapter = new SWTypeSelectionRecyclerAdapter(app, strings("Box", "Pallet", "pallet"), "UOMType");
        assertEquals(1, adapter.getPosition("PALLET"));
        // A missing name gives position 0, the same as the first row, and an empty string from
        // getItem.
        assertEquals(0, adapter.getPosition("Crate"));
        assertEquals("Pallet", adapter.getItem("pALLET"));
        assertEquals("", adapter.getItem("Crate"));
        adapter.updateList(null);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void expandedListShowsRowsHighlightsTheDefaultAndReturnsTheClickedItem() {
        // objects() gives Shipping Box with description Cardboard at position 0, and Pallet,
        // marked default and with an empty description, at position 1.
        TypeSelectionActivity list = open(TypeSelectionActivity.class, objects(), "Container");
        assertEquals("Shipping Box", text(list, 0, R.id.tv_type_selection));
        assertEquals("Cardboard", text(list, 0, R.id.tv_type_description));
        // An empty description hides its text view rather than leaving a blank line.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_type_description).getVisibility());
        // Only the default object's row gets the pink highlight; the other rows stay white.
        assertEquals(app.getColor(R.color.white), ((ColorDrawable) row(list, 0).getBackground()).getColor());
        assertEquals(app.getColor(R.color.selection_half_pink), ((ColorDrawable) row(list, 1).getBackground()).getColor());

        TypeSelectionActivity other = open(TypeSelectionActivity.class, objects(), "Container");
        row(list, 1).performClick();
        assertFalse(other.isFinishing());
        // The whole TypeSelectionObject comes back as a serializable extra, not just its header
        // text.
        Object chosen = shadowOf(list).getResultIntent().getSerializableExtra(EXTRA_ITEM);
        assertEquals("Pallet", ((TypeSelectionObject) chosen).getHeaderString());
        assertTrue(list.isFinishing());
    }

    @Test
    public void expandedAdapterFiltersAndLooksUpOnHeaderOrSub() throws InterruptedException {
        TypeSelectionExpandedRecyclerAdapter adapter = new TypeSelectionExpandedRecyclerAdapter(app, objects(), "Container");
        // Lookups match the header or the description, ignoring case: cardboard finds Shipping Box
        // through its description, and a missing name gives an object with an empty header.
        assertEquals(1, adapter.getPosition("PALLET"));
        assertEquals(0, adapter.getPosition("Crate"));
        assertEquals("Shipping Box", adapter.getItem("cardboard").getHeaderString());
        assertEquals("", adapter.getItem("Crate").getHeaderString());

        // BOX matches part of the header Shipping Box, which leaves one row.
        assertEquals(1, filter(adapter, "BOX"));
        assertEquals("Shipping Box", adapter.getItem(0).getHeaderString());
        assertEquals(0, filter(adapter, "crate"));
        // A query of only spaces brings both rows back, as an empty query would.
        assertEquals(2, filter(adapter, "  "));
        // After updateList the filter searches the new list; Crate has no box in it, so no row
        // remains.
        adapter.updateList(new ArrayList<>(Arrays.asList(new TypeSelectionObject("Crate", ""))));
        assertEquals(0, filter(adapter, "box"));

        // Null descriptions don't stop lookup or filtering, and Box is still found by its header
        // at position 1.
        adapter.updateList(new ArrayList<>(Arrays.asList(new TypeSelectionObject("Crate", null), new TypeSelectionObject("Box", null))));
        assertEquals(1, adapter.getPosition("BOX"));
        assertEquals("Box", adapter.getItem("box").getHeaderString());
        assertEquals(1, filter(adapter, "box"));
    }

    private static ArrayList<String> strings(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static ArrayList<TypeSelectionObject> objects() {
        TypeSelectionObject pallet = new TypeSelectionObject("Pallet", "");
        pallet.setDefaultObject(true);
        return new ArrayList<>(Arrays.asList(new TypeSelectionObject("Shipping Box", "Cardboard"), pallet));
    }

    /**
     * setup runs the activity through create, start and resume. Idling the main looper afterwards
     * lets the RecyclerView lay out and bind its rows before they are read.
     */
    private <T extends Activity> T open(Class<T> type, ArrayList<?> items, String selectionType) {
        Intent intent = new Intent(app, type).putExtra(TypeSelectionActivity.EXTRA_LIST, items)
                .putExtra(TypeSelectionActivity.EXTRA_SELECTION_TYPE, selectionType);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idleMainLooper();
        return activity;
    }

    private static View row(Activity activity, int position) {
        // findViewHolderForAdapterPosition returns a holder only for a laid-out row, so callers
        // need the looper idled first.
        return ((RecyclerView) activity.findViewById(R.id.rv_type_selection)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int position, int id) {
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }

    /** Filters as Filter does, on its own thread, waits for the result on the main looper and gives the row count. */
    private static int filter(TypeSelectionExpandedRecyclerAdapter adapter, String text) throws InterruptedException {
        boolean[] done = {false};
        adapter.getFilter().filter(text, count -> done[0] = true);
        // Polls for up to 400 rounds of 5 ms, about 2 seconds in all, idling the main looper each
        // round so the posted result reaches the listener; if it never arrives, the current count
        // is returned anyway.
        for (int i = 0; i < 400 && !done[0]; i++) {
            Thread.sleep(5);
            idleMainLooper();
        }
        return adapter.getItemCount();
    }
}
