/*
 * Lists the serializable TypeSelectionObjects passed in the intent and returns the clicked one as
 * the activity result. onCreate builds the adapter from EXTRA_LIST and EXTRA_SELECTION_TYPE, and
 * the static showList puts it into the layout. onItemClick reads the row back from that same
 * adapter, so onCreate must have run first.
 */
package com.dalnono.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnono.androidtablet.R;
import com.dalnono.entities.TypeSelectionObject;
import com.dalnono.setupwizard.adapters.TypeSelectionExpandedRecyclerAdapter;

import java.util.ArrayList;

/**
 * Lists the TypeSelectionObjects it is opened with and returns the one that is clicked.
 */
public class TypeSelectionActivity extends ScanEnabledActivity {
    /**
     * SWTypeSelectionActivity imports these names, so both screens take and return their data
     * under the same keys.
     */
    public static final String EXTRA_LIST = "list";
    public static final String EXTRA_SELECTION_TYPE = "selectionType";
    public static final String EXTRA_ITEM = "item";

    TypeSelectionExpandedRecyclerAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unchecked cast: the caller must put the list extra as a Serializable ArrayList of
        // TypeSelectionObject.
        adapter = new TypeSelectionExpandedRecyclerAdapter(this,
                (ArrayList<TypeSelectionObject>) getIntent().getSerializableExtra(EXTRA_LIST),
                getIntent().getStringExtra(EXTRA_SELECTION_TYPE));
        showList(this, adapter);
    }

    /**
     * Shows the adapter's rows in the list layout; SWTypeSelectionActivity shows its list with it too.
     */
    public static void showList(Activity activity, RecyclerView.Adapter<?> adapter) {
        activity.setContentView(R.layout.type_selection_activity);
        RecyclerView recyclerView = activity.findViewById(R.id.rv_type_selection);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    public void onItemClick(int position) {
        // The chosen object goes back serialized under EXTRA_ITEM with RESULT_OK, and finish
        // returns control to the screen that opened this one.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ITEM, adapter.getItem(position)));
        finish();
    }
}
