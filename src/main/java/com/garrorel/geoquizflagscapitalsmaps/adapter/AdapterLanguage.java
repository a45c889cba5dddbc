/*
 * Lists languages in a RecyclerView inside a dialog, with each row showing a flag image and a
 * name. Tapping a row compares its code with the language_code saved in PreferencesSettings. If it
 * is the same language, the dialog just closes. A new language has its name, code and flag
 * resource saved under the three keys the settings screen reads; then the dialog closes and the
 * app restarts from the start screen.
 */
package com.garrorel.geoquizflagscapitalsmaps.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.garrorel.geoquizflagscapitalsmaps.R;
import com.garrorel.geoquizflagscapitalsmaps.activity.ActivityStart;
import com.garrorel.geoquizflagscapitalsmaps.arrays.ArrayList_Language;

import java.util.ArrayList;

@SuppressWarnings("all")
public class AdapterLanguage extends RecyclerView.Adapter<AdapterLanguage.ViewHolder> {
    private final Context context;
    private final ArrayList<ArrayList_Language> list_Items;
    /**
     * The dialog that holds this list; every tap dismisses it.
     */
    private final Dialog dialog;

    public AdapterLanguage(ArrayList<ArrayList_Language> list_items, Context context,Dialog dialog) {
        this.list_Items = list_items;
        this.context = context;
        this.dialog = dialog;
    }
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( @NonNull ViewHolder holder, int position) {
        int img = list_Items.get(position).get_Img();
        String name = list_Items.get(position).get_Name();
        String code = list_Items.get(position).get_Code();

        Picasso.get().load(img).into(holder.imageView_language);
        holder.textView_name.setText(name);
        holder.linearLayout_item.setOnClickListener(view -> {
            // Read when the row is tapped, not when it is bound, so the check uses the latest
            // saved choice.
            String langCode = get_localeCode(context);
            // Picking the current language only closes the dialog and skips the restart.
            if (langCode.equals(code)) {
                dialog.dismiss();
            } else {
                SharedPreferences sharedPreferences = context.getSharedPreferences("PreferencesSettings", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("language_name", name);
                editor.putString("language_code",code);
                editor.putInt("language_img",img);
                editor.apply();
                dialog.dismiss();
                // Going through ActivityStart reruns its onCreate, which calls
                // LocaleHelper.setAppLocale before inflating, and its animation then opens home;
                // CLEAR_TOP closes the activities above a start screen that is already in the
                // task.
                Intent refresh = new Intent(context, ActivityStart.class);
                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(refresh);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_Items.size();
    }



    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView_name;
        private final ImageView imageView_language;
        private final LinearLayout linearLayout_item;
        ViewHolder(View itemView) {
            super(itemView);
            textView_name = itemView.findViewById(R.id.textView_itemLanguage);
            imageView_language = itemView.findViewById(R.id.imageView_itemLanguage);
            linearLayout_item= itemView.findViewById(R.id.linearLayout_language_item);
        }
    }

    private static String get_localeCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PreferencesSettings", Context.MODE_PRIVATE);
        // Falls back to en when nothing was saved, the same default the settings screen uses.
        return sharedPreferences.getString("language_code", "en");
    }
}
