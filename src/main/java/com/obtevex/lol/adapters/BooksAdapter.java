/*
 * Renders posts as rows with the poster's name and avatar, title, tags, view and like counts, a
 * share button and a like toggle, with a preview chosen by post type. The constructor captures the
 * database root and the signed-in user. The like handler uses both to query the Likes node for the
 * current user's entry on the post, then either removes the like or adds one, writing the new
 * count to the Posts node, the model and the row's text. Counts are kept as strings in the model
 * and the database and are parsed to int only for the arithmetic.
 */
package com.obtevex.lol.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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

public class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.ViewHolder> {
    private List<VideoModel> videoModelList;
    Context context;
    /**
     * Root of the Firebase Realtime Database; the like query starts from here.
     */
    private DatabaseReference rootRef;
    /**
     * Read once at construction. The like handler calls getUid on it, so liking requires a user
     * who was signed in when the adapter was built.
     */
    FirebaseUser firebaseUser;

    public BooksAdapter(List<VideoModel> videoModelList, Context context) {
        this.videoModelList = videoModelList;
        this.context = context;
        rootRef = FirebaseDatabase.getInstance().getReference();
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_view_design, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VideoModel videoModel = videoModelList.get(position);
        holder.name.setText(videoModel.getUser_name());
        holder.textView.setText(videoModel.getTitle());
        holder.tags.setText(videoModel.getTags());
        holder.views.setText(videoModel.getViews());
        holder.likes.setText(videoModel.getLikes());
        Picasso.get().load(videoModel.getUser_image()).into(holder.image);


        // The post type chooses the preview. A book loads the link stored in songLink into the
        // row's WebView, video and music get a fixed icon, and any other type leaves both views as
        // they were.
        if (videoModel.getType().equals("book")) {
            holder.webView.loadUrl(videoModel.getSongLink());
        } else if (videoModel.getType().equals("video")) {
            Picasso.get().load(R.drawable.videos_icon).into(holder.imageView);
        } else if (videoModel.getType().equals("music")) {
            Picasso.get().load(R.drawable.music).into(holder.imageView);
        }
        holder.sharee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a plain-text share. The text is the post's link with "com.obtevex.lol"
                // on the next line, then two newlines.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // Only the link varies between shares; the subject and the surrounding text are
                // fixed strings.
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                String shareMessage = "\nLet me recommend you this application\n\n";
                shareMessage = shareMessage + videoModel.getSongLink() + "\ncom.obtevex.lol\n\n";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starts the chooser through the context given to the constructor rather than
                // through the view's context.
                context.startActivity(Intent.createChooser(sharingIntent, "choose one"));

            }
        });
        holder.likess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works as a toggle. The query selects children of Likes/<post key> whose uid
                // field equals the current user's id, and fetches them once rather than keeping a
                // listener.
                rootRef.child("Likes").child(videoModel.getmKey()).orderByChild("uid").equalTo(firebaseUser.getUid()).
                        addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // A match means this user already liked the post, so the like is
                                // undone; no match means this is a new like.
                                if (snapshot.exists()) {
                                    DatabaseReference postReference = FirebaseDatabase.getInstance().getReference().child("Posts").child(videoModel.getmKey());
                                    // The new count comes from the model's cached string, not from
                                    // a fresh read of the post. With likes "5", this writes "4" to
                                    // Posts/<key>/likes, the model and the row text. A value that
                                    // is not an integer makes parseInt throw.
                                    int likes = (Integer.parseInt(videoModel.getLikes()) - 1);
                                    videoModel.setLikes(String.valueOf(likes));
                                    Map<String, Object> stringObjectMap = new HashMap<>();
                                    stringObjectMap.put("likes", String.valueOf(likes));
                                    // updateChildren changes only the likes field of the post and
                                    // leaves the post's other children intact.
                                    postReference.updateChildren(stringObjectMap);
                                    holder.likes.setText(String.valueOf(likes));

                                    // remove the like entries matched by the query
                                    for (DataSnapshot likeSnapshot : snapshot.getChildren()) {
                                        likeSnapshot.getRef().setValue(null);
                                    }
                                } else {
                                    DatabaseReference postReference = FirebaseDatabase.getInstance().getReference().child("Posts").child(videoModel.getmKey());
                                    // Same steps as the undo branch, in the other direction: "5"
                                    // becomes "6" everywhere.
                                    int likes = (Integer.parseInt(videoModel.getLikes()) + 1);
                                    videoModel.setLikes(String.valueOf(likes));

                                    Map<String, Object> stringObjectMap = new HashMap<>();
                                    stringObjectMap.put("likes", String.valueOf(likes));
                                    postReference.updateChildren(stringObjectMap);
                                    holder.likes.setText(String.valueOf(likes));

                                    // Built from the user id, the post key and the new count as a
                                    // string. Because the entry is keyed by uid, a repeated add
                                    // overwrites the entry instead of creating a duplicate.
                                    Likes_model likes_model = new Likes_model(firebaseUser.getUid(), videoModel.getmKey(), String.valueOf(likes));
                                    // The like is stored under Likes/<post key>/<uid>.
                                    FirebaseDatabase.getInstance().getReference().child("Likes").child(videoModel.getmKey()).child(firebaseUser.getUid()).setValue(likes_model);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                // A cancelled or denied read shows the database error message and
                                // changes nothing.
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
     * One holder serves every post type: the WebView is used for books, and imageView shows the
     * video and music icons.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView image;
        TextView name, textView, tags, views, likes;
        ImageView likess, viewss, imageView, sharee;
        WebView webView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.name__video_item);
            webView = itemView.findViewById(R.id.book_view);
            imageView = itemView.findViewById(R.id.image_video_item);
            image = itemView.findViewById(R.id.user_image);
            name = itemView.findViewById(R.id.user_name);
            tags = itemView.findViewById(R.id.tags_video_item);
            views = itemView.findViewById(R.id.count_views);
            likes = itemView.findViewById(R.id.count_like);
            likess = itemView.findViewById(R.id.likes);
            viewss = itemView.findViewById(R.id.views);
            sharee = itemView.findViewById(R.id.share);
        }
    }
}
