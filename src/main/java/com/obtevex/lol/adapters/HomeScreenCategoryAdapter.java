/*
 * Shows categories as rows with a round image and a title, and opens ViewCategoriesItemsActivity
 * for the row that is tapped. Each bind reads the image URL, name and id of the entry at that
 * position and hands them to the holder. The holder loads the image with Picasso, sets the title
 * and sets a click listener that sends the name and id as the extras "name" and "catid".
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
import com.obtevex.lol.ViewCategoriesItemsActivity;
import com.obtevex.lol.models.CategoryModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HomeScreenCategoryAdapter extends RecyclerView.Adapter<HomeScreenCategoryAdapter.ViewHolder> {

    /**
     * The list passed in is kept by reference. Item count and binds read it directly, so later
     * changes show only after the adapter is notified.
     */
    private List<CategoryModel> categoryModelList;

    public HomeScreenCategoryAdapter(List<CategoryModel> categoryModelList) {

        this.categoryModelList = categoryModelList;

    }

    @NonNull
    @Override
    public HomeScreenCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item,parent,false);
        return new HomeScreenCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeScreenCategoryAdapter.ViewHolder holder, int position) {

        // The same entry is looked up three times. The position must be below the list size.
        holder.setData(categoryModelList.get(position).getImage(),categoryModelList.get(position).getName(),categoryModelList.get(position).getCatid());
    }

    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    /**
     * Finds the image and title views once, when the holder is created, so each bind only sets
     * data.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView imageView;
        private TextView title;

        public ViewHolder(@NonNull View view) {
            super(view);

            imageView = view.findViewById(R.id.image_view_cat);
            title = view.findViewById(R.id.title_cat);
        }

        private void setData(String imageurl,String name,String catid) {

            Picasso.get().load(imageurl).into(imageView);
            title.setText(name);

            // Each bind replaces the listener left by an earlier bind, so a recycled row opens the
            // category it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), ViewCategoriesItemsActivity.class);
                    intent.putExtra("name",name);
                    intent.putExtra("catid",catid);
                    itemView.getContext().startActivity(intent);
                }
            });
        }


    }
}
