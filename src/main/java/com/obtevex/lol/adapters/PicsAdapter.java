/*
 * Shows a list of posts as rows with Picasso-loaded images, and turns row taps into writes to
 * Firebase Realtime Database. Tapping the picture raises the post's view count. On
 * ViewPicturesActivity that tap also swaps the list for a full-size image. The like icon adds or
 * removes the current user's entry under Likes/<post key> and moves the post's like count by one.
 * Counts are kept as decimal strings in both the list items and the database, so each change
 * parses, adjusts and writes back a string. The boost button and share icon only launch other
 * screens.
 */
package com.obtevex.lol.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevex.lol.BoostActivity;
import com.obtevex.lol.R;
import com.obtevex.lol.models.Likes_model;
import com.obtevex.lol.models.PostModelUser;
import com.obtevex.lol.viewbycategories.ViewPicturesActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicsAdapter extends  RecyclerView.Adapter<PicsAdapter.ViewHolder>{

    /**
     * Held by reference: clicks write new counts into these same items, so the caller's list sees
     * the changes.
     */
    List<PostModelUser> postModelUsers;
    Context context;
    /**
     * Read once when the adapter is built and dereferenced on every bind, so a user must be signed
     * in by then.
     */
    FirebaseUser firebaseUser;
    private DatabaseReference rootRef;


    public PicsAdapter(List<PostModelUser> postModelUsers, Context context) {
        this.postModelUsers = postModelUsers;
        this.context = context;
        rootRef = FirebaseDatabase.getInstance().getReference();
        firebaseUser =  FirebaseAuth.getInstance().getCurrentUser();  }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.pictures_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final PostModelUser pics = postModelUsers.get(position);
        holder.likess.setTag(position);
        holder.title.setText(pics.getTitle());
        holder.name.setText(pics.getUser_name());
        // Counts are stored as text; the click handlers below parse them with Integer.parseInt, so
        // they must be plain decimal integers.
        holder.view.setText(pics.getViews());
        holder.like.setText(pics.getLikes());
        // Both branches are needed because holders are recycled; otherwise a marker set for the
        // owner's post would carry over to another user's row.
        if (pics.getuID().equals(firebaseUser.getUid())){
            holder.mypost.setVisibility(View.VISIBLE);
        }else {
            holder.mypost.setVisibility(View.INVISIBLE);
        }


        Picasso.get().load(pics.getImage()).into(holder.imageView);
        Picasso.get().load(pics.getUser_image()).into(holder.user_img);

        holder.bost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, BoostActivity.class);
                intent.putExtra("uid", pics.getuID());
                intent.putExtra("name", pics.getUser_name());
                intent.putExtra("image", pics.getUser_image());
                // NEW_TASK is set because the stored context is not known to be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For example, a views value of "41" becomes 42. The item is updated first and
                // notifyDataSetChanged rebinds the rows, so 42 shows before the database write.
                int no = Integer.parseInt(pics.getViews()) + 1;

                postModelUsers.get(position).setViews(String.valueOf(no));

                notifyDataSetChanged();
                Map<String, Object> hashMap1 = new HashMap<>();

                // updateChildren on Posts/<mKey> replaces only the views field and leaves the
                // post's other fields as they are.
                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("Posts").child(pics.getmKey());


                hashMap1.put("views", String.valueOf(no));

                // No completion listener is attached, so a failed write leaves the local count
                // ahead of the stored one.
                databaseReference.updateChildren(hashMap1);

                // Only the pictures screen has a full image view; on a profile the tap counts a view.
                if (context instanceof ViewPicturesActivity) {
                    // The adapter changes the screen's fields directly: it loads the image into
                    // fullimage, hides the list and shows the full image in its place.
                    ViewPicturesActivity screen = (ViewPicturesActivity) context;
                    Picasso.get().load(pics.getImage()).into(screen.fullimage);
                    screen.recyclerView.setVisibility(View.GONE);
                    screen.fullimage.setVisibility(View.VISIBLE);
                    screen.back = false;
                }

            }
        });
        holder.sharee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares plain text made of a fixed message, the post's image URL and the app
                // package name.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "Let me recommend you this application";
                String shareSub = "My application name";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "\n" + shareBody + "\n\n" + pics.getImage() + "\n" + "com.obtevex.lol" + "\n\n");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser lets the user pick the target app.
                context.startActivity(Intent.createChooser(shareIntent, "choose one"));

            }
        });


        holder.likess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // A single read of Likes/<mKey>, filtered to entries whose uid field equals the
                // current user's. Any match means the user already liked the post, so the tap
                // removes the like. No match means the tap adds one.
                rootRef.child("Likes").child(pics.getmKey()).orderByChild("uid").equalTo(firebaseUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()){


                            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("Posts").child(pics.getmKey());
                            Toast.makeText(context,"run!",Toast.LENGTH_SHORT).show();

                            // Unlike path: for example, "5" becomes 4. The item, the row text and
                            // Posts/<mKey>/likes all get "4", then the user's like entry is
                            // deleted.
                            int no = Integer.parseInt(pics.getLikes()) -1;
                            pics.setLikes(String.valueOf(no));
                            holder.like.setText(String.valueOf(no));

                            Map<String, Object> hashMap = new HashMap<>();

                            hashMap.put("likes", String.valueOf(no));

                            databaseReference.updateChildren(hashMap);
                            holder.like.setText(String.valueOf(no));
                            // Writing null deletes the node at Likes/<mKey>/<uid>.
                            FirebaseDatabase.getInstance().getReference().child("Likes").child(pics.getmKey()).child(firebaseUser.getUid()).setValue(null);


                        }else {


                            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("Posts").child(pics.getmKey());


                            // Like path: for example, "4" becomes 5. This count is saved to the
                            // item, to the post in the database and to the new like record.
                            int no = Integer.parseInt(pics.getLikes()) + 1;
                            pics.setLikes(String.valueOf(no));

                            Map<String, Object> hashMap = new HashMap<>();

                            hashMap.put("likes", String.valueOf(no));

                            databaseReference.updateChildren(hashMap);

                            holder.like.setText(String.valueOf(no));


                            // The record is stored under the user's uid, so there is one entry per
                            // user per post. Its uid field is what the query above matches on.
                            Likes_model likes_model = new Likes_model(firebaseUser.getUid(),pics.getmKey(),String.valueOf(no));
                            FirebaseDatabase.getInstance().getReference().child("Likes").child(pics.getmKey()).child(firebaseUser.getUid()).setValue(likes_model);



                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // On a cancelled read the error text is shown and nothing is written.
                        Toast.makeText(context,databaseError.getMessage(),Toast.LENGTH_SHORT).show();

                    }
                });







            }
        });

    }

    @Override
    public int getItemCount() {
        return postModelUsers.size();
    }


    /**
     * Looks up each row's views once, so binds reuse them without repeated findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        CircleImageView user_img;
        TextView name;
        TextView title;
        ImageView imageView;
        TextView view;
        TextView like;
        ImageView viewss;
        ImageView likess;
        ImageView mypost;
        ImageView sharee;
        Button bost;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.user_name);
            mypost = itemView.findViewById(R.id.mypost);
            title = itemView.findViewById(R.id.pic_title);
            imageView = itemView.findViewById(R.id.pic_thumbnail);
            user_img = itemView.findViewById(R.id.user_image);
            like = itemView.findViewById(R.id.count_like);
            view = itemView.findViewById(R.id.count_views);
            likess = itemView.findViewById(R.id.likes);
            viewss = itemView.findViewById(R.id.views);
            sharee = itemView.findViewById(R.id.share);
            bost = itemView.findViewById(R.id.boost);

        }


    }

}
