package com.dalnono.setupwizard.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnono.androidtablet.R;
import com.dalnono.common.TypeSelectionActivity;
import com.dalnono.setupwizard.step5_items.SWTypeSelectionActivity;
import com.dalnono.utilities.Utilities;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SWTypeSelectionRecyclerAdapter extends RecyclerView.Adapter<SWTypeSelectionRecyclerAdapter.ViewHolder> {
    private ArrayList<String> localDataSet;
    String item;
    String selectionType;
    /**
     * This adapter's own activity; the static ViewHolder's click listener reaches its activity
     * through the clicked view's context.
     */
    private Context mContext;

    /**
     * Initialize the dataset of the Adapter
     */
    public SWTypeSelectionRecyclerAdapter(Context mContext, ArrayList<String> localDataSet, String selectionType){
        this.mContext = mContext;
        this.localDataSet = localDataSet;
        this.selectionType = selectionType;
    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.sw_type_selection_item, viewGroup, false);

        return new SWTypeSelectionRecyclerAdapter.ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        Log.d("ADAPTER_POSITION", "Position: " + position);

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        item = localDataSet.get(position);
        viewHolder.tvTypeSelection.setText("");
        if(item != null){
            if(selectionType.equalsIgnoreCase("ItemType") || selectionType.equalsIgnoreCase("UOMType")){

                // Only values that name an existing R.string field get localized; other values are
                // shown unchanged.
                if(getResId(item) != -1){
                    item = Utilities.localizedStringForKey(mContext, item);
                }

            }
            if(item != null && !item.equalsIgnoreCase(""))
                viewHolder.tvTypeSelection.setText(item);
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return localDataSet.size();
    }

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder)
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTypeSelection;

        public ViewHolder(View view) {
            super(view);
            // Define click listener for the ViewHolder's View

            // Add on click listener
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Determine the caller to redirect to the correct place's onClick() function
                    Context context = v.getContext();
                    if (context instanceof TypeSelectionActivity)
                        ((TypeSelectionActivity)context).onItemClick(getAdapterPosition());
                    else if (context instanceof SWTypeSelectionActivity)
                        ((SWTypeSelectionActivity)context).onItemClick(getAdapterPosition());
                }
            });

            // Initialize new variables
            tvTypeSelection = view.findViewById(R.id.tv_type_selection);
        }
    }

    //method returns item at particular position
    public String getItem(int pos){
        return localDataSet.get(pos);
    }
    //method  that will return position of that item
    public int getPosition(String itemName){
        // Matching ignores case, and the first match wins. The result is 0 when nothing matches,
        // the same as a match on the first row.
        for(String item : localDataSet)
            if(item.equalsIgnoreCase(itemName)){
                return localDataSet.indexOf(item);
            }
        return 0;
    }

    /**
     * Returns the stored spelling of a case-insensitive match, or "" when there is none.
     */
    public String getItem(String itemName){
        for(String item : localDataSet){
            if(item.equalsIgnoreCase(itemName)){
                return item;
            }
        }
        return "";
    }

    public void updateList(ArrayList<String> newVals){
        // A null list becomes an empty one, so getItemCount never dereferences null. A non-null
        // list is kept by reference.
        if(newVals != null)
            localDataSet = newVals;
        else
            localDataSet = new ArrayList<String>();
        notifyDataSetChanged();
    }

    /**
     * Looks up an R.string field by name through reflection. It returns -1 for null or when no
     * field has that name, for example getResId("foo") when R.string has no foo.
     */
    public static int getResId(String variableName) {
        if (variableName == null)
            return -1;
        try {
            Field idField = R.string.class.getField(variableName);
            return idField.getInt(null);
        } catch (Exception e) {
            Log.e("MyTag", "Failure to get string id.", e);
            return -1;
        }
    }
}
