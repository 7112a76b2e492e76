/*
 * Binds posts from a shared list into video_item rows and handles three taps on each row. The icon
 * opens MusicPlayerActivity and raises the view count. The share icon offers the post link through
 * a chooser. The like icon toggles the signed-in user's like. Counts are stored as strings in each
 * VideoModel: a tap parses the string, writes the new value back to the model, and pushes it to
 * Posts/<key> in Firebase Realtime Database with updateChildren. Each like is also recorded under
 * Likes/<key>/<uid>, and a one-shot query on that node decides whether a tap adds or removes one.
 * The database root and current user are read once in the constructor and shared by every bind.
 */
package com.obtevex.lol.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevex.lol.MusicPlayerActivity;
import com.obtevex.lol.R;
import com.obtevex.lol.models.Likes_model;
import com.obtevex.lol.models.VideoModel;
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

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {

    /**
     * Kept by reference. The click handlers read entries of this same list and change them.
     */
    private List<VideoModel> videoModelList;
    private Context context;
    /**
     * Base for the like query. The write paths build their own references from a fresh getInstance
     * call.
     */
    private DatabaseReference rootRef;
    /**
     * Read once when the adapter is built. A user must already be signed in then, because the like
     * handler reads this user's uid.
     */
    FirebaseUser firebaseUser;

    public MusicAdapter(List<VideoModel> videoModelList,  Context context) {

        this.videoModelList = videoModelList;
        this.context = context;
        rootRef = FirebaseDatabase.getInstance().getReference();
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

    }

    @NonNull
    @Override
    public MusicAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item,parent,false);
        return new MusicAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MusicAdapter.ViewHolder holder, int position) {
        // Final so the anonymous listeners below can capture it. They read and update this same
        // model object.
        final VideoModel videoModel = videoModelList.get(position);


        holder.name.setText(videoModel.getUser_name());
        holder.textView.setText(videoModel.getTitle());
        holder.tags.setText(videoModel.getTags());
        // Views and likes are strings in the model and are shown as they are. The tap handlers
        // parse them with Integer.parseInt, so they must hold decimal integers or the tap throws
        // NumberFormatException.
        holder.views.setText(videoModel.getViews());
        holder.like.setText(videoModel.getLikes());


        Picasso.get().load(videoModel.getUser_image()).into(holder.image);

        // getType must not be null. The values "book", "video" and "music" each pick a drawable
        // for the icon, and any other value leaves the icon view as it was.
        if (videoModel.getType().equals("book")){

            Picasso.get().load(R.drawable.ic_books).into(holder.imageView);

        }else if (videoModel.getType().equals("video")){

            Picasso.get().load(R.drawable.videos_icon).into(holder.imageView);

        } else if (videoModel.getType().equals("music")){

            Picasso.get().load(R.drawable.music).into(holder.imageView);

        }


        // Tapping the icon starts the player first and then updates the view count locally and on
        // the server.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The player gets the post key, link, tags and title under the extras "key",
                    // "link", "tags" and "title".
                    Intent intent = new Intent(holder.textView.getContext(),MusicPlayerActivity.class);

                    intent.putExtra("key",videoModelList.get(position).getmKey());
                    intent.putExtra("link",videoModelList.get(position).getSongLink());
                    intent.putExtra("tags",videoModelList.get(position).getTags());
                    intent.putExtra("title",videoModelList.get(position).getTitle());

                    holder.itemView.getContext().startActivity(intent);

                    // Counts from the model, not the server. For example, views "12" becomes 13,
                    // which is stored in the list entry and later written to Posts/<key>/views.
                    int mviews = Integer.parseInt(videoModel.getViews())+1;
                    videoModelList.get(position).setViews(String.valueOf(mviews));
                    // Redraws every row so the new view count shows.
                    notifyDataSetChanged();

                    Map<String, Object> map = new HashMap<>();

                    // This local reference hides the rootRef field and points at this post's node.
                    final DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference().child("Posts").child(videoModel.getmKey());

                    map.put("views",String.valueOf(mviews));

                    // Only the "views" child changes; other fields of the post stay as they are.
                    // The result of the write is not checked.
                    rootRef.updateChildren(map);
            }
        });

        holder.sharee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Sent as the subject of the shared text.
                String shareBody = "My application name";
                // The song link and "com.obtevex.lol" stand on lines of their own.
                String shareSub = "\nLet me recommend you this application\n\n"+videoModel.getSongLink()+"\n"+"com.obtevex.lol"+"\n\n";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                intent.putExtra(Intent.EXTRA_TEXT,shareSub);
                // NEW_TASK lets the chooser start from the stored context even when that context
                // is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(Intent.createChooser(intent, "choose one"));

            }
        });

        holder.likess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // One-shot read of Likes/<key>, filtered on child "uid" equal to the signed-in
                // user's uid. A match means this tap unlikes; no match means it likes.
                rootRef.child("Likes").child(videoModel.getmKey()).orderByChild("uid").equalTo(firebaseUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // True when at least one child of Likes/<key> has a uid equal to the
                        // current user's uid.
                        if (snapshot.exists()){
                            final DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference().child("Posts").child(videoModel.getmKey());

                            // This notice shows only on the unlike path.
                            Toast.makeText(context, "run!", Toast.LENGTH_SHORT).show();

                            // Both branches count from the model's value, not from the server.
                            // For example, likes "5" gives 4 here and 6 in the else branch. The
                            // model keeps the new count, so the next tap starts from it.
                            int mlike = Integer.parseInt(videoModel.getLikes())-1;
                            videoModel.setLikes(String.valueOf(mlike));
                            holder.like.setText(String.valueOf(mlike));
                            Map<String, Object> map = new HashMap<>();

                            map.put("likes",String.valueOf(mlike));

                            // A partial update that touches only the post's "likes" child.
                            rootRef.updateChildren(map);
                            holder.like.setText(String.valueOf(mlike));

                            // remove the like entries matched by the query
                            for (DataSnapshot likeSnapshot : snapshot.getChildren()) {
                                // Writing null deletes that child, so the next tap finds no match
                                // and takes the like branch.
                                likeSnapshot.getRef().setValue(null);
                            }

                        }else {
                            final DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference().child("Posts").child(videoModel.getmKey());

                            // The view is updated only after the server write has been issued.
                            int like = Integer.parseInt(videoModel.getLikes())+1;
                            videoModel.setLikes(String.valueOf(like));
                            Map<String, Object> map = new HashMap<>();

                            map.put("likes",String.valueOf(like));

                            rootRef.updateChildren(map);
                            holder.like.setText(String.valueOf(like));

                            // Holds the uid, the post key and the new count as a string.
                            Likes_model likes_model = new Likes_model(firebaseUser.getUid(),videoModel.getmKey(),String.valueOf(like));

                            // Keyed by uid, so repeated likes from one user overwrite a single
                            // entry, which the equalTo query then matches on the next tap.
                            DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("Likes").child(videoModel.getmKey()).child(firebaseUser.getUid());

                            // The entry sits under Likes/<key>/<uid> and stores the new count as
                            // a string.
                            reference.setValue(likes_model);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // A failed or denied read shows the error text and changes no count.
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });

            }
        });

    }

    @Override
    public int getItemCount() {
        return videoModelList.size();
    }

    /**
     * Looks up every child view of video_item once, when the holder is created, so each bind only
     * sets text, images and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ImageView imageView;
        CircleImageView image;
        TextView name;
        TextView tags;
        TextView views;
        TextView like;

        /**
         * likess and sharee are the icons that receive the like and share listeners in
         * onBindViewHolder.
         */
        ImageView likess;
        ImageView viewss;
        ImageView sharee;


        public ViewHolder(@NonNull View view) {
            super(view);

            textView = view.findViewById(R.id.name__video_item);
            imageView = view.findViewById(R.id.image_video_item);
            image = view.findViewById(R.id.user_image);
            name = view.findViewById(R.id.user_name);
            tags = view.findViewById(R.id.tags_video_item);
            views = view.findViewById(R.id.count_views);
            like = view.findViewById(R.id.count_like);

            likess =view.findViewById(R.id.likes);
            viewss=view.findViewById(R.id.views);
            sharee=view.findViewById(R.id.share);

        }

    }

}
