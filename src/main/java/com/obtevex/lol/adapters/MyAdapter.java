/*
 * Binds posts from a shared list into video_item rows. Tapping a row's icon raises the post's view
 * count locally and in Posts/<key>, then opens VideoPlayerActivity with the link alone. The share
 * icon sends plain text with the link through a chooser. The like icon runs a one-shot query on
 * Likes/<key> for the signed-in uid: with no match it adds a like entry and raises the count, and
 * with a match it removes the entries and lowers the count. Counts are stored as strings in
 * VideoModel; each tap parses one, changes it by one and writes it back to both the model and the
 * database. A static helper builds a thumbnail bitmap from a video path.
 */
package com.obtevex.lol.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevex.lol.R;
import com.obtevex.lol.VideoPlayerActivity;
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

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    /**
     * Kept by reference, so the view and like handlers change the caller's entries directly.
     */
    private List<VideoModel> videoModelList;
    private Context context;
    /**
     * Base for the like query only. Each write builds its own reference under Posts or Likes.
     */
    private DatabaseReference rootRef;
    /**
     * Read once when the adapter is built. The like handler needs a signed-in user at that point
     * to supply a uid.
     */
    FirebaseUser firebaseUser;

    public MyAdapter(List<VideoModel> videoModelList, Context context) {
        this.videoModelList = videoModelList;
        this.context = context;

        rootRef = FirebaseDatabase.getInstance().getReference();
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the listeners can capture it. Each listener reads and updates this one model
        // object.
        final VideoModel videoModel = videoModelList.get(position);

        holder.name.setText(videoModel.getUser_name());
        holder.textView.setText(videoModel.getTitle());
        holder.tags.setText(videoModel.getTags());
        // These strings must parse as decimal integers, because the view and like taps run
        // Integer.parseInt on them.
        holder.views.setText(videoModel.getViews());
        holder.like.setText(videoModel.getLikes());

        holder.views.setText(videoModel.getViews());

        Picasso.get().load(videoModel.getUser_image()).into(holder.image);

          // getType must not be null. Only "book", "video" and "music" set an icon, and any other
          // value leaves the view as it was.
          if (videoModel.getType().equals("book")){

            Picasso.get().load(R.drawable.ic_books).into(holder.image_video_item);

        }else if (videoModel.getType().equals("video")){

            Picasso.get().load(R.drawable.video_icon).into(holder.image_video_item);

        } else if (videoModel.getType().equals("music")){

            Picasso.get().load(R.drawable.music).into(holder.image_video_item);

        }


        // Tapping the icon updates the view count before the player starts, so the stored count
        // has already changed when the activity opens.
        holder.image_video_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Counts from the model's string. For example, "7" becomes 8, which is written to
                // the list entry and then to the server.
                int mviews = Integer.parseInt(videoModel.getViews())+1;
                    videoModelList.get(position).setViews(String.valueOf(mviews));
                    // Redraws all rows so the new count shows.
                    notifyDataSetChanged();

                    Map<String, Object> map = new HashMap<>();

                    // This local reference hides the rootRef field and points at this post's node.
                    final DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference().child("Posts").child(videoModel.getmKey());

                    map.put("views",String.valueOf(mviews));

                    // A partial update of the "views" child only. Its result is not checked before
                    // the activity starts.
                    rootRef.updateChildren(map);

                Intent intent = new Intent(holder.textView.getContext(),VideoPlayerActivity.class);

                // Only the link is passed to VideoPlayerActivity, under the extra "link".
                intent.putExtra("link",videoModelList.get(position).getSongLink());
                holder.itemView.getContext().startActivity(intent);
            }
        });

        holder.sharee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Used as the subject of the shared text.
                String shareBody = "My application name";
                String shareSub = "\nLet me recommend you this application\n\n"+videoModel.getSongLink()+"\n"+"com.obtevex.lol"+"\n\n";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                intent.putExtra(Intent.EXTRA_TEXT,shareSub);
                // NEW_TASK lets the chooser start from the stored context even if that context is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(Intent.createChooser(intent, "choose one"));
            }
        });

        holder.likess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // One-shot read of Likes/<key>, filtered on child "uid" equal to the signed-in
                // user's uid. Any match takes the unlike branch; no match takes the like branch.
                rootRef.child("Likes").child(videoModel.getmKey()).orderByChild("uid").equalTo(firebaseUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // True when at least one entry under Likes/<key> has a uid equal to the
                        // current user's uid.
                        if (snapshot.exists()){

                           final DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference().child("Posts").child(videoModel.getmKey());

                            // This notice shows only when the like is being removed.
                            Toast.makeText(context, "run!", Toast.LENGTH_SHORT).show();

                            // The count comes from the model's string, not from the server.
                            // Likes "3" gives 2 here and 4 below, and the model keeps the new
                            // count for the next tap.
                            int mlike = Integer.parseInt(videoModel.getLikes())-1;
                            videoModel.setLikes(String.valueOf(mlike));
                            holder.like.setText(String.valueOf(mlike));
                            Map<String, Object> map = new HashMap<>();

                            map.put("likes",String.valueOf(mlike));

                            // Writes only the "likes" child of the post, leaving its other fields
                            // as they are.
                            rootRef.updateChildren(map);

                            holder.like.setText(String.valueOf(mlike));

                            // remove the like entries matched by the query
                            for (DataSnapshot likeSnapshot : snapshot.getChildren()) {
                                // Writing null deletes the entry, so the next tap finds no match
                                // and adds a like again.
                                likeSnapshot.getRef().setValue(null);
                            }

                        }else {
                            final DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference().child("Posts").child(videoModel.getmKey());

                            int mmLike = Integer.parseInt(videoModel.getLikes())+1;
                            videoModel.setLikes(String.valueOf(mmLike));
                            Map<String, Object> map = new HashMap<>();

                            map.put("likes",String.valueOf(mmLike));

                            // The count shown in the row is changed only after this write is
                            // issued.
                            rootRef.updateChildren(map);

                            holder.like.setText(String.valueOf(mmLike));

                            // Holds the uid, the post key and the raised count as a string.
                            Likes_model likes_model = new Likes_model(firebaseUser.getUid(),videoModel.getmKey(),String.valueOf(mmLike));

                            // Keyed by uid, so each user has one entry per post that later likes
                            // overwrite and the equalTo query can find.
                            DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("Likes").child(videoModel.getmKey()).child(firebaseUser.getUid());

                            // The entry sits under Likes/<key>/<uid>, with the new count as a
                            // string.
                            reference.setValue(likes_model);

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // A failed or denied read shows the error text and leaves every count
                        // unchanged.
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
     * Uses ThumbnailUtils with MINI_KIND on a video file path. The result may be null if no frame
     * can be decoded.
     */
    public static Bitmap getThumblineImage(String videoUrl){

        return ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Images.Thumbnails.MINI_KIND);

    }

    /**
     * Finds every child view of video_item once, when the holder is created, so each bind only
     * fills in data.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView textView;
        CircleImageView image;
        TextView name;
        TextView tags;
        TextView views;
        TextView like;
        ImageView image_video_item;

        ImageView likess;
        ImageView viewss;
        ImageView sharee;



        public ViewHolder(@NonNull View bind) {
            super(bind);

            textView = bind.findViewById(R.id.name__video_item);
            image = bind.findViewById(R.id.user_image);
            name = bind.findViewById(R.id.user_name);
            tags = bind.findViewById(R.id.tags_video_item);
            views = bind.findViewById(R.id.count_views);
            like = bind.findViewById(R.id.count_like);
            image_video_item = bind.findViewById(R.id.image_video_item);

            // likess and sharee are the icons that receive the like and share listeners when a row
            // is bound.
            likess =bind.findViewById(R.id.likes);
            viewss=bind.findViewById(R.id.views);
            sharee=bind.findViewById(R.id.share);

        }

    }
}
