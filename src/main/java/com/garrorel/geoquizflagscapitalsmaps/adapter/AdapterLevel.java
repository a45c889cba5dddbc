/*
 * Fills a grid of puzzle items for one level: each cell loads a picture from the app's assets and
 * shows a marker if the item is already solved. A tap opens ActivityPlay with the item ID plus the
 * category and level name given to the constructor. Each cell's size comes from the width passed
 * in and is applied when its holder is created.
 */
package com.garrorel.geoquizflagscapitalsmaps.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.garrorel.geoquizflagscapitalsmaps.R;
import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityPlay;
import com.garrorel.geoquizflagscapitalsmaps.arrays.ArrayList_level;

import java.util.ArrayList;

@SuppressWarnings("all")
public class AdapterLevel extends RecyclerView.Adapter<AdapterLevel.ViewHolder> {

    private final Context context;
    private final String mCategories, mLevelName;
    private final ArrayList<ArrayList_level> list_Items;
    /**
     * The width in pixels that cell sizes are derived from in ViewHolder.
     */
    private final int width;

    public AdapterLevel(ArrayList<ArrayList_level> list_items, Context context, int width, String mCategories, String mLevelName) {
        this.list_Items = list_items;
        this.context = context;
        this.mCategories = mCategories;
        this.mLevelName = mLevelName;
        this.width = width;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( @NonNull ViewHolder holder, int position) {

        String mCat, mType;
        // Only the maps category uses JPEG map images; any other category uses the flag PNGs.
        if (mCategories.equals("maps")) {
            mCat = "maps";
            mType = ".jpg";
        } else {
            mCat = "flags";
            mType = ".png";
        }
        String url = "file:///android_asset/" + mCat + "/" + list_Items.get(position).get_ID() + mType;

        Picasso.get().load(url).into(holder.imageView);

        // Both branches set visibility because holders are reused, and a reused holder would
        // otherwise keep the previous item's marker; only a value of 1 shows the marker.
        if (list_Items.get(position).get_True() == 1) holder.linearLayout_true.setVisibility(View.VISIBLE);
        else holder.linearLayout_true.setVisibility(View.GONE);

        holder.imageView.setOnClickListener(view -> {
            Intent intent = new Intent(context, ActivityPlay.class);
            intent.putExtra("mID", list_Items.get(position).get_ID());
            intent.putExtra("mCategories", mCategories);
            intent.putExtra("mLevelName", mLevelName);
            context.startActivity(intent);
        });
    }


    @Override
    public int getItemCount() {
        return list_Items.size();
    }

    /**
     * Not static, because it reads the adapter's width field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final LinearLayout linearLayout_true;

        ViewHolder(View itemView) {
            super(itemView);
            RelativeLayout relativeLayoutItem = itemView.findViewById(R.id.linearLayoutItemLevel);
            linearLayout_true = itemView.findViewById(R.id.linearLayout_true);
            imageView = itemView.findViewById(R.id.imageView_ItemLevel);
            // Cells are a third of the width wide and a quarter of it high, with integer division:
            // 1080 gives 360 by 270, and 1000 gives 333 by 250.
            relativeLayoutItem.getLayoutParams().width = width / 3;
            relativeLayoutItem.getLayoutParams().height = width / 4;
            relativeLayoutItem.requestLayout();
        }
    }
}
