/*
 * Lists categories as rows, each with a circular image loaded by Picasso and a title. Tapping a
 * row opens SelectItemTypeActivity with that category's name and id as the "name" and "catid"
 * extras. The adapter reads the list it was given on every bind and count, so the rows follow that
 * list's current contents.
 */
package com.obtevex.lol.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevex.lol.R;
import com.obtevex.lol.SelectItemTypeActivity;
import com.obtevex.lol.models.CategoryModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AddItemsCategoryAdapter extends RecyclerView.Adapter<AddItemsCategoryAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder both read it directly.
     */
    private List<CategoryModel> categoryModelList;

    public AddItemsCategoryAdapter(List<CategoryModel> categoryModelList) {
        this.categoryModelList = categoryModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads the image URL, name and id from the model at this position and passes them to the
        // holder, which does all the view work.
        holder.setData(categoryModelList.get(position).getImage(), categoryModelList.get(position).getName(),
                categoryModelList.get(position).getCatid());
    }

    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private CircleImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view_cat);
            title = itemView.findViewById(R.id.title_cat);
        }

        private void setData(String iamge_url, String name, final String catid) {
            Picasso.get().load(iamge_url).into(imageView);
            title.setText(name);
            // Every bind replaces the click listener, so a recycled holder launches with the
            // values of the row it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), SelectItemTypeActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("catid", catid);
                    itemView.getContext().startActivity(intent);

                }
            });
        }
    }
}
