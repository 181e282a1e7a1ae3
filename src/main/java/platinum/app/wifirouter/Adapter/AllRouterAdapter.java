/*
 * Backs the router list with row views and a brand-prefix filter. mData keeps the full list and
 * mDataFiltered the subset currently shown, and both start as the same list passed in. getCount
 * and getView read only the filtered list. The filter replaces that list and notifies the view so
 * the rows redraw.
 */
package platinum.app.wifirouter.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import platinum.app.wifirouter.R;
import platinum.app.wifirouter.Uc.Router;

public class AllRouterAdapter extends BaseAdapter implements Filterable {
    private final Activity context;
    private List<Router> mData,mDataFiltered;
    private LayoutInflater mLayoutInflater;
    private Filter mFilter;

    public AllRouterAdapter(Activity context, ArrayList<Router> mData) {
        this.context = context;
        this.mData = mData;
        this.mDataFiltered=mData;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        // Row text comes from mDataFiltered, so position i refers to the visible subset and not to
        // the full list.
        View rowView = context.getLayoutInflater().inflate(R.layout.all_router_adapter, null, true);

        //this code gets references to objects in the all_router_adapter.xml file
        TextView txt1 = rowView.findViewById(R.id.txt1);
        TextView txt2 = rowView.findViewById(R.id.txt2);
        TextView txt3 = rowView.findViewById(R.id.txt3);
        TextView txt4 = rowView.findViewById(R.id.txt4);

        //this code sets the values of the objects to values from the arrays
        txt1.setText(mDataFiltered.get(i).getBrand());
        txt2.setText(mDataFiltered.get(i).getModel());
        txt3.setText(mDataFiltered.get(i).getUsername());
        txt4.setText(mDataFiltered.get(i).getPassword());
        

        return rowView;

    }

    @Override
    public int getCount() {
        return mDataFiltered.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row ID is the position within the filtered list, so the same router can get a
        // different ID after filtering.
        return i;
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request and the same instance is returned afterwards.
        if (mFilter == null) mFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or empty constraint hands back mData itself rather than a copy, so the
                // shown list is the full list again.
                if(constraint == null || constraint.length() == 0){
                    results.count = mData.size();
                    results.values = mData;
                } else {
                    ArrayList<Router> resultsData = new ArrayList<>();
                    // Matching is a case-insensitive prefix test on brand only. For example, "ab"
                    // upper-cases to "AB" and keeps a brand "Abc Router", but drops "XAB".
                    String searchStr = constraint.toString().toUpperCase();
                    for(Router router:mData)
                        if(router.getBrand().toUpperCase().startsWith(searchStr)) resultsData.add(router);

                    results.count = resultsData.size();
                    results.values = resultsData;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults replaces the visible list and calls notifyDataSetChanged so
                // getCount and getView see the new subset.
                mDataFiltered = (ArrayList<Router>)results.values;
                notifyDataSetChanged();
            }
        };
        return mFilter;
    }


}
