/*
 * Shows a list of users, one row each with a circular avatar and a name. Tapping a row opens
 * SelectItemTypeActivity, passing that user's name, id and image URL as extras. The list is read
 * by position on each bind.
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
import com.obtevex.lol.models.UsersModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.ViewHolder> {

    private List<UsersModel> usersModelList;

    public UsersAdapter(List<UsersModel> usersModelList) {
        this.usersModelList = usersModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       // attachToRoot is false because RecyclerView attaches the row itself.
       View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.users_layout,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Passes all seven fields of the user at this position; setData puts only the image and
        // name on screen and uses the id in the click intent.
        holder.setData(usersModelList.get(position).getAddress(),usersModelList.get(position).getCountry(),
                usersModelList.get(position).getGender(), usersModelList.get(position).getImage()
                , usersModelList.get(position).getName(), usersModelList.get(position).getPhone()
        , usersModelList.get(position).getUid());
    }

    @Override
    public int getItemCount() {
        return usersModelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView imageView;
        private TextView name;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.image_users_layout);
            name=itemView.findViewById(R.id.name__users_layout);
        }
        /**
         * Runs on every bind and replaces the row's click listener each time, so a recycled holder
         * opens the user it currently shows rather than an earlier one.
         */
        private void setData(String address,String country,String gender,String image,String username,String phone,String userid)
        {
            Picasso.get().load(image).into(imageView);
            name.setText(username);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent uses the row view's own context, since the adapter keeps no
                    // context of its own.
                    Intent intent=new Intent(itemView.getContext(), SelectItemTypeActivity.class);
                    intent.putExtra("name",username);
                    intent.putExtra("userid",userid);
                    intent.putExtra("image",image);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}
