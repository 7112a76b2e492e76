/*
 * Shows blog posts in a RecyclerView. Each row holds a title, a description, tags and an image
 * that Picasso loads from the model's image URL. Binding is one-way: rows have no click handling.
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
import com.obtevex.lol.models.BlogsModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BlogsAdapter extends RecyclerView.Adapter<BlogsAdapter.ViewHolder> {
    private List<BlogsModel> blogsModelList;
    private Context context;

    /**
     * Sets only the context. The list-taking constructor is the one that supplies blogsModelList,
     * which every bind and item count reads.
     */
    public BlogsAdapter(Context context) {
        this.context = context;
    }

    public BlogsAdapter(List<BlogsModel> blogsModelList) {
        this.blogsModelList = blogsModelList;
    }

    @NonNull
    @Override
    public BlogsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_posts_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BlogsAdapter.ViewHolder holder, int position) {
        // Each text field is set straight from the model at this position, and Picasso fetches the
        // image asynchronously into the row's ImageView.
        BlogsModel blogsModel = blogsModelList.get(position);
        holder.titlePost.setText(blogsModel.getTitleBlog());
        holder.descPost.setText(blogsModel.getDescBlog());
        holder.tags.setText(blogsModel.getTags());
        Picasso.get().load(blogsModel.getImage()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return blogsModelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titlePost, descPost, tags;
        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looks up the four views once per holder, so binding a recycled row does not repeat
            // findViewById.
            titlePost = itemView.findViewById(R.id.post_tile);
            descPost = itemView.findViewById(R.id.post_description);
            tags = itemView.findViewById(R.id.post_tags);
            imageView = itemView.findViewById(R.id.post_image);
        }
    }
}
