/*
 * Lists boost entries as rows showing the user's name and avatar, a date and a boost view count,
 * all taken as-is from each BoostModel. Rows are display-only.
 */
package com.obtevex.lol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevex.lol.R;
import com.obtevex.lol.models.BoostModel;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BoostAdapter extends RecyclerView.Adapter<BoostAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference and read on every bind and count.
     */
    List<BoostModel> boostModels;
    Context context;
    DatabaseReference rootRef;

    public BoostAdapter(List<BoostModel> boostModels, Context context) {
        this.boostModels = boostModels;
        this.context = context;
        rootRef = FirebaseDatabase.getInstance().getReference();
    }

    @NonNull
    @Override
    public BoostAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boost_design, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BoostAdapter.ViewHolder holder, int position) {
        // No listeners are set, so rows do not react to taps. The date and view count appear
        // exactly as the model stores them, with no formatting.
        BoostModel boostModel = boostModels.get(position);
        holder.name.setText(boostModel.getUser_name());
        holder.date.setText(boostModel.getDate());
        holder.views.setText(boostModel.getBoost_views());
        // Picasso loads the avatar URL asynchronously into the row's image view.
        Picasso.get().load(boostModel.getUser_image()).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return boostModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, date, views;
        ImageView imageView;

        /**
         * The view ids here belong to the boost_design layout inflated in onCreateViewHolder.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.user_name_boost);
            imageView = itemView.findViewById(R.id.user_image_boost);
            date = itemView.findViewById(R.id.show_date);
            views = itemView.findViewById(R.id.show_views);
        }
    }
}
