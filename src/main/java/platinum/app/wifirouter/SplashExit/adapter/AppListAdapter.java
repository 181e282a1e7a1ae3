/*
 * Binds a list of apps to RecyclerView rows, each showing a name and an icon loaded by Glide, and
 * opens the app's URL with an ACTION_VIEW intent when a row is tapped. The adapter reads the
 * caller's own list, and resetAppList refills that same list in place before redrawing every row.
 */
package platinum.app.wifirouter.SplashExit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import platinum.app.wifirouter.R;
import platinum.app.wifirouter.SplashExit.modal.AppList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    View view;

    /**
     * Keeps the caller's list object rather than a copy, so both sides see later changes to it.
     */
    public AppListAdapter(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = layoutInflater.inflate(R.layout.ad_list_item_splash, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Glide shows the launcher icon until the item's image loads, then fits the bitmap with
     * centre-crop.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtAppName.setText(appLists.get(position).getAppName());
        Glide.with(context)
                .asBitmap()
                .load(appLists.get(position).getAppImage())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher))
                .into(holder.ivApp);
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    /**
     * Declared as an inner class so its click handler can read the adapter's context and list.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivApp;
        TextView txtAppName;
        RelativeLayout card_view;

        public ViewHolder(View itemView) {
            super(itemView);
            txtAppName = itemView.findViewById(R.id.txt_explore_app_name);
            // Selecting the name view lets a marquee ellipsize, if the layout sets one, scroll
            // long names.
            txtAppName.setSelected(true);
            ivApp = itemView.findViewById(R.id.img_explore_app_icon);
            card_view = itemView.findViewById(R.id.rl_explore_app_single_main);
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so a recycled holder opens the URL of the
                    // item it now shows. If no activity can handle the intent, a long toast
                    // appears instead.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Clears before copying, so passing the very list this adapter already holds leaves it empty.
     * All rows are then rebound.
     */
    public void resetAppList(ArrayList<AppList> appLists) {
        this.appLists.clear();
        this.appLists.addAll(appLists);
        notifyDataSetChanged();
    }
}
