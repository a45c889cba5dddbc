/*
 * Lists the levels of one category as cards. Each card shows a continent picture, the level number
 * and name, a progress bar, and the solved count both as a percentage and as solved/total. All
 * shown values come from the list items; the category string is only passed on. A tap opens
 * ActivityLevel with the level ID, the category and the level name.
 */
package com.garrorel.geoquizflagscapitalsmaps.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.garrorel.geoquizflagscapitalsmaps.R;
import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityLevel;
import com.garrorel.geoquizflagscapitalsmaps.arrays.ArrayList_levels;

import java.util.ArrayList;

public class AdapterLevels extends RecyclerView.Adapter<AdapterLevels.ViewHolder> {

    private final Context context;
    private final String mCategories;
    private final ArrayList<ArrayList_levels> list_Items;

    public AdapterLevels(ArrayList<ArrayList_levels> list_items, Context context, String mCategories) {
        this.list_Items = list_items;
        this.mCategories = mCategories;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_levels, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        int mID = list_Items.get(position).get_ID();
        int mTrue = list_Items.get(position).get_true();
        int mMax = list_Items.get(position).get_max();
        int mImg = list_Items.get(position).get_img();
        String mLvlName = list_Items.get(position).get_level();

        // The file name is the item's image number, so 3 loads continents/3.png from the assets.
        String url = "file:///android_asset/continents/" + mImg + ".png";
        Picasso.get().load(url).into(holder.imageView);
        // Every card gets the same background drawable, whatever the category.
        holder.linearLayoutBackground.setBackgroundResource(R.drawable.background_btn_home_maps);
        String level = context.getString(R.string.level);
        // The localized level string followed by a space and the ID, such as the level word then
        // 4.
        holder.textViewLvl.setText(level + " " + mID);
        holder.textView_level_name.setText(mLvlName);
        // The maximum is set before the progress, so the progress is checked against this level's
        // total rather than a previous one.
        holder.progressBar.setMax(mMax);
        holder.progressBar.setProgress(mTrue);
        // Share of the level's items solved: 16 of 40 gives 40%.
        double percent = mTrue * 100.0 / mMax;
        // The int cast truncates rather than rounds: 2 of 3 is 66.67 and shows 66%. With 0 of 0
        // the division gives NaN, which casts to 0, so the card shows 0%.
        holder.textViewPercent.setText((int) percent + "%");
        holder.textView_true_max.setText(mTrue + "/" + mMax);
        holder.linearLayout.setOnClickListener(view -> {
            Intent intent = new Intent(context, ActivityLevel.class);
            intent.putExtra("mLVL", mID);
            intent.putExtra("mCategories", mCategories);
            intent.putExtra("mLevelName", mLvlName);
            context.startActivity(intent);

        });
        // Removes any background the layout gave the clickable row.
        holder.linearLayout.setBackground(null);
    }

    @Override
    public int getItemCount() {
        return list_Items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout linearLayout, linearLayoutBackground;
        private final TextView textViewLvl, textViewPercent, textView_level_name,textView_true_max;
        private final ProgressBar progressBar;
        private final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.ItemLvlprogressBar);
            linearLayout = itemView.findViewById(R.id.linearLayoutItemLevels2);
            textViewLvl = itemView.findViewById(R.id.textViewItemLvl);
            textView_level_name = itemView.findViewById(R.id.textViewItemLvlName);
            textViewPercent = itemView.findViewById(R.id.textViewPourcentageItemLvl);
            textView_true_max = itemView.findViewById(R.id.textView_levels_true_max);
            linearLayoutBackground = itemView.findViewById(R.id.linearLayoutItemLevels);
            imageView = itemView.findViewById(R.id.imageView_continents);
        }
    }
}
