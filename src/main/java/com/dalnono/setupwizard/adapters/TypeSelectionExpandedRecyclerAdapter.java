package com.dalnono.setupwizard.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnono.androidtablet.R;
import com.dalnono.common.TypeSelectionActivity;
import com.dalnono.entities.TypeSelectionObject;
import com.dalnono.setupwizard.step5_items.SWTypeSelectionActivity;
import com.dalnono.utilities.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Adapter for TypeSelectionObject rows with header and sub text, highlighting of the default
 * object, and a text filter that works over originalList.
 */
public class TypeSelectionExpandedRecyclerAdapter extends RecyclerView.Adapter<TypeSelectionExpandedRecyclerAdapter.ViewHolder> {
    private ArrayList<TypeSelectionObject> localDataSet;
    private ArrayList<TypeSelectionObject> originalList = new ArrayList<>();
    private FilterList filterList = new FilterList();
    TypeSelectionObject item;
    String selectionType;
    /**
     * This adapter's own activity; the static ViewHolder's click listener reaches its activity
     * through the clicked view's context.
     */
    private Context mContext;

    /**
     * Initialize the dataset of the Adapter
     */
    public TypeSelectionExpandedRecyclerAdapter(Context mContext, ArrayList<TypeSelectionObject> localDataSet, String selectionType){
        this.mContext = mContext;
        this.localDataSet = localDataSet;
        // The unfiltered list shares the same instance as the displayed list
        this.originalList = localDataSet;
        this.selectionType = selectionType;
    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.type_selection_item, viewGroup, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        Log.d("ADAPTER_POSITION", "Position: " + position);

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        item = localDataSet.get(position);

        //if null, do nothing
        if(item != null){

            // Set values to empty to prevent view from overriding contents
            viewHolder.tvTypeSelection.setText("");
            viewHolder.tvTypeDescription.setText("");

            // Set the column values of the view if retrieved successfully
            if(item != null && !item.getHeaderString().equalsIgnoreCase("")) {
                viewHolder.tvTypeSelection.setText(item.getHeaderString()); //main name
                viewHolder.tvTypeDescription.setText(item.getSubString());  //sub description text


                // The description is hidden when it is null or empty, so the header stands alone
                // in the row.
                if(item.getSubString() == null || item.getSubString().isEmpty()) {
                    //if there is no sub description text, make it invisible
                    viewHolder.tvTypeDescription.setVisibility(View.GONE);
                } else
                    viewHolder.tvTypeDescription.setVisibility(View.VISIBLE);

            }

            //depending on if the type selection object has isdefaultObject marked as true or not
            if(item.isDefaultObject()) {
                viewHolder.linFront.setBackgroundColor(ContextCompat.getColor(mContext, R.color.selection_half_pink));
            }else
                viewHolder.linFront.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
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
        private final TextView tvTypeDescription;
        private final LinearLayout linFront;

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
            tvTypeDescription = view.findViewById(R.id.tv_type_description);
            linFront = view.findViewById(R.id.linFront);
        }
    }

    //method returns item at particular position
    public TypeSelectionObject getItem(int pos){
        return localDataSet.get(pos);
    }
    //method  that will return position of that item
    public int getPosition(String name){
        for(TypeSelectionObject obj : localDataSet)
            if(obj.getHeaderString().equalsIgnoreCase(name) || (obj.getSubString() != null && obj.getSubString().equalsIgnoreCase(name))){
                return localDataSet.indexOf(obj);
            }
        return 0;
    }

    public TypeSelectionObject getItem(String name){
        for(TypeSelectionObject obj : localDataSet){
            if(obj.getHeaderString().equalsIgnoreCase(name) || (obj.getSubString() != null && obj.getSubString().equalsIgnoreCase(name))){
                return obj;
            }
        }
        // Returns an empty object instead of null, so callers can read its strings without a null
        // check.
        return new TypeSelectionObject("","");
    }

    /**
     * Both lists are replaced together, so later filtering starts from the new data and any
     * earlier filter result is dropped.
     */
    public void updateList(ArrayList<TypeSelectionObject> newVals){
        if(newVals != null){
            localDataSet = newVals;
            originalList = newVals;
        } else {
            localDataSet = new ArrayList<TypeSelectionObject>();
            originalList = new ArrayList<TypeSelectionObject>();
        }

        notifyDataSetChanged();
    }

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

    /**
     * Always the same filter instance, created along with the adapter.
     */
    public FilterList getFilter() {
        return filterList;
    }

    public class FilterList extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            FilterResults filterResults = new FilterResults();
            ArrayList<TypeSelectionObject> filteredResults = new ArrayList<>();

            // A null or blank query returns originalList itself, which restores the full list.
            if(charSequence != null && !StringUtils.isBlank(charSequence.toString())) {
                for (TypeSelectionObject typeSelectionObj : originalList) {
                    // Substring match with both sides lower-cased. For example, the query "box"
                    // matches the header "Shipping Box".
                    if (typeSelectionObj.getHeaderString().toLowerCase().contains(charSequence.toString().toLowerCase()) ||
                            (typeSelectionObj.getSubString() != null && typeSelectionObj.getSubString().toLowerCase().contains(charSequence.toString().toLowerCase())))
                        filteredResults.add(typeSelectionObj);
                }
            }else{
                filteredResults = originalList;
            }
            filterResults.count = filteredResults.size();
            filterResults.values = filteredResults;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Only the displayed list is swapped; originalList stays intact, so later queries
            // still search everything.
            localDataSet = (ArrayList) filterResults.values;
            notifyDataSetChanged();
        }
    }

}
