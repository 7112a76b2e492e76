/*
 * Lists the users the current account follows; each row shows a name, an avatar and an UnFollow
 * button. Pressing the button deletes the matching Follow/<id> entry, then drops the row from both
 * parallel lists and redraws every row. The screen therefore changes right away, without waiting
 * for the database.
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
import com.obtevex.lol.models.Follow_model;
import com.obtevex.lol.models.UsersModel;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Following list. follows must line up with usersModelList by position, since the row at index i
 * deletes the follow entry follows[i].
 */
public class FollowingAdapter extends RecyclerView.Adapter<FollowingAdapter.ViewHolder> {
    private List<UsersModel> usersModelList;
    List<Follow_model> follows;
    /**
     * Assigned on each unfollow tap to the Follow entry being removed; it is not set in the
     * constructor.
     */
    DatabaseReference rootRef;

    public FollowingAdapter(List<UsersModel> usersModelList, List<Follow_model> follows) {
        this.usersModelList = usersModelList;
        this.follows = follows;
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
        // Shows the profile_image drawable until the avatar URL has loaded.
        Picasso.get().load(usersModel.getImage()).placeholder(R.drawable.profile_image).into(holder.imageView);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the id field of the follow record at the position this row was bound with.
                String id = follows.get(position).id;
                rootRef = FirebaseDatabase.getInstance().getReference().child("Follow").child(id);
                // Writing null deletes the node in the Firebase Realtime Database.
                rootRef.setValue(null);
                // Both lists shrink by one together, keeping index i of each list paired. For
                // example, tapping row 1 of three leaves two rows, and the former row 2 is now at
                // index 1.
                usersModelList.remove(position);
                follows.remove(position);
                // Redraws all rows so that every holder rebinds with positions that match the
                // shortened lists.
                notifyDataSetChanged();


            }
        });

    }

    @Override
    public int getItemCount() {
        return usersModelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private Button button;
        private CircleImageView imageView;
        private TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_users_layout);
            name = itemView.findViewById(R.id.name__users_layout);
            button = itemView.findViewById(R.id.followbtn);
            // Every row here is an existing follow, so the shared users_layout button is
            // relabelled once per holder.
            button.setText("UnFollow");
        }
    }
}
