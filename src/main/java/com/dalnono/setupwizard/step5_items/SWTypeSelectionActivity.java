/*
 * Follows the same flow as TypeSelectionActivity, but for a list of strings. The adapter is built
 * from a string array list extra and shown with TypeSelectionActivity.showList, and a click
 * returns the adapter's item under EXTRA_ITEM.
 */
package com.dalnono.setupwizard.step5_items;

import android.content.Intent;
import android.os.Bundle;

import com.dalnono.common.ScanEnabledActivity;
import com.dalnono.common.TypeSelectionActivity;
import com.dalnono.setupwizard.adapters.SWTypeSelectionRecyclerAdapter;

import static com.dalnono.common.TypeSelectionActivity.EXTRA_ITEM;
import static com.dalnono.common.TypeSelectionActivity.EXTRA_LIST;
import static com.dalnono.common.TypeSelectionActivity.EXTRA_SELECTION_TYPE;

/**
 * Setup wizard list of plain strings; returns the one that is clicked.
 */
public class SWTypeSelectionActivity extends ScanEnabledActivity {
    SWTypeSelectionRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringArrayListExtra needs the caller to put the list as an ArrayList of String; the
        // selection type goes to the adapter unchanged.
        adapter = new SWTypeSelectionRecyclerAdapter(this,
                getIntent().getStringArrayListExtra(EXTRA_LIST),
                getIntent().getStringExtra(EXTRA_SELECTION_TYPE));
        TypeSelectionActivity.showList(this, adapter);
    }

    public void onItemClick(int position) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ITEM, adapter.getItem(position)));
        finish();
    }
}
