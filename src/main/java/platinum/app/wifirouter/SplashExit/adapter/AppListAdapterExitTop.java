/*
 * Binds apps to RecyclerView rows for the exit layout, each with a name, a Glide icon and a
 * button, and gives the first three rows their own shadow backgrounds. Tapping either the row or
 * its button opens the item's URL with an ACTION_VIEW intent, and shows a toast when nothing can
 * handle it. The adapter reads the caller's list itself, and resetAppList refills that list in
 * place and redraws all rows.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import platinum.app.wifirouter.R;
import platinum.app.wifirouter.SplashExit.modal.AppList;

public class AppListAdapterExitTop extends RecyclerView.Adapter<AppListAdapterExitTop.ViewHolder> {

    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    View view;

    /**
     * Stores the caller's list object rather than a copy, so the empty list the field started with
     * is dropped here.
     */
    public AppListAdapterExitTop(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = layoutInflater.inflate(R.layout.ad_list_item_exit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtAppName.setText(appLists.get(position).getAppName());
        // Only positions 0 to 2 get a background here; later rows get none, as the layout has.
        if (position == 0) {
            holder.card_view.setBackgroundResource(R.drawable.ad_shadow_4);
        } else if (position == 1) {
            holder.card_view.setBackgroundResource(R.drawable.ad_shadow_5);
        } else if (position == 2) {
            holder.card_view.setBackgroundResource(R.drawable.ad_shadow_6);
        } else {
            // Resource 0 clears the background. Without it, a recycled holder first bound at
            // position 0 would keep ad_shadow_4 when later shown at, say, position 5.
            holder.card_view.setBackgroundResource(0);
        }
        // The launcher icon stays as a placeholder until the image at the item's address loads,
        // and that image is then centre-cropped.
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
     * An inner class, so both click handlers can read the adapter's context and list.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivApp;
        TextView txtAppName;
        Button btn;
        RelativeLayout card_view;

        public ViewHolder(View itemView) {
            super(itemView);
            txtAppName = itemView.findViewById(R.id.txt_explore_app_name);
            txtAppName.setSelected(true);
            ivApp = itemView.findViewById(R.id.img_explore_app_icon);
            card_view = itemView.findViewById(R.id.rl_explore_app_single_main);
            // If the layout lacks this id, setting its listener below throws.
            btn = itemView.findViewById(R.id.btn);
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is taken at tap time, so after recycling the URL matches
                        // the item currently bound.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does the same as the row's handler, so the button and the card lead to one
                    // URL.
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
     * Clears before copying, so passing the very list already held leaves the adapter empty. Every
     * row is then rebound.
     */
    public void resetAppList(ArrayList<AppList> appLists) {
        this.appLists.clear();
        this.appLists.addAll(appLists);
        notifyDataSetChanged();
    }
}
