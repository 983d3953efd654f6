/*
 * Shows the supported languages from CupAnimator in a RecyclerView and marks the one in use. The
 * codes and names are two index-aligned lists, so adapter position n shows name n and stands for
 * code n. selectedPosition is the index of the current choice in the code list. After the list is
 * set up, LanguageScrollRunnable is posted so that it runs once the list has been laid out.
 */
package com.tellevik.water.remender.drink.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellevik.water.remender.drink.R;
import com.tellevik.water.remender.drink.WaterApp;

import app.drink.listeners.LanguageBackClick;
import app.drink.listeners.LanguageItemClick;
import app.drink.listeners.LanguageScrollRunnable;
import app.drink.util.CupAnimator;

import java.util.List;

/**
 * Language list; the current language is checked. A tap applies the language and closes the
 * screen (LanguageItemClick).
 */
public class LanguageActivity extends AppCompatActivity {
    public List<String> languageCodes;
    public List<String> languageNames;
    public int selectedPosition;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(WaterApp.baseHelper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        findViewById(R.id.btn_back).setOnClickListener(new LanguageBackClick(this));
        languageCodes = CupAnimator.getLanguageCodes();
        languageNames = CupAnimator.getLanguageNames();
        // While the default language is in use the system entry ("") is the checked one.
        selectedPosition = languageCodes.indexOf(WaterApp.baseHelper.isDefaultLanguage() ? "" : WaterApp.baseHelper.getLanguage());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_language);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LanguageListAdapter(this));
        // Posting defers the runnable until after the RecyclerView's first layout, so any work on
        // its rows sees measured children.
        recyclerView.post(new LanguageScrollRunnable(this, recyclerView));
    }

    /**
     * Static accessors let the click and scroll helpers in another package read this screen's
     * state; the list is returned as a raw type.
     */
    public static List getLanguageCodes(LanguageActivity activity) {
        return activity.languageCodes;
    }

    public static int getSelectedPosition(LanguageActivity activity) {
        return activity.selectedPosition;
    }

    public static class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LanguageItemHolder> {
        public LanguageActivity activity;

        public LanguageListAdapter(LanguageActivity activity) {
            this.activity = activity;
        }

        @Override
        public LanguageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LanguageItemHolder(this, LayoutInflater.from(activity).inflate(R.layout.item_language, parent, false));
        }

        @Override
        public void onBindViewHolder(LanguageItemHolder holder, int position) {
            holder.nameText.setText(activity.languageNames.get(position));
            // Every bind sets the check's visibility explicitly, because a recycled holder keeps
            // whatever the row it showed before had.
            holder.checkView.setVisibility(position == activity.selectedPosition ? View.VISIBLE : View.INVISIBLE);
            // A new listener on each bind gives the click handler the holder, this adapter and the
            // row view.
            holder.itemView.setOnClickListener(new LanguageItemClick(holder, this, holder.itemView));
        }

        @Override
        public int getItemCount() {
            // The count follows the code list, so the name list must be at least as long, or get()
            // in onBindViewHolder throws an index error.
            return activity.languageCodes.size();
        }

        public static class LanguageItemHolder extends RecyclerView.ViewHolder {
            public LanguageListAdapter adapter;
            public final TextView nameText;
            public final View checkView;

            public LanguageItemHolder(LanguageListAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                nameText = (TextView) itemView.findViewById(R.id.text_language_name);
                checkView = itemView.findViewById(R.id.image_language_check);
            }
        }
    }
}
