/*
 * Lists a user's followers with name and avatar, reusing the users_layout row from the following
 * list. Rows are display-only: the layout's follow button is hidden and no listeners are attached.
 */
package com.obtevex.lol.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevex.lol.R;
import com.obtevex.lol.models.UsersModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FollwersAdapter extends RecyclerView.Adapter<FollwersAdapter.ViewHolder> {
    /**
     * Kept by reference; getItemCount and every bind read it directly.
     */
    private List<UsersModel> usersModelList;

    public FollwersAdapter(List<UsersModel> usersModelList) {
        this.usersModelList = usersModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.users_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UsersModel usersModel = usersModelList.get(position);
        holder.name.setText(usersModel.getName());
        // The profile_image drawable stands in until Picasso has loaded the avatar URL.
        Picasso.get().load(usersModel.getImage()).placeholder(R.drawable.profile_image).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return usersModelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Held only so that it can be hidden; it gets no listener.
         */
        private Button button;
        private CircleImageView imageView;
        private TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_users_layout);
            name = itemView.findViewById(R.id.name__users_layout);
            button = itemView.findViewById(R.id.followbtn);
            // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
            button.setVisibility(View.INVISIBLE);
        }
    }
}
