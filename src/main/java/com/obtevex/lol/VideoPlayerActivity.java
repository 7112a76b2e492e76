/*
 * Plays one video whose path or URL arrives as the "link" intent extra, using a VideoView with a
 * MediaController for play, pause and seeking. onCreate reads the extra and sets up playback
 * before adding the same four-item bottom navigation bar used by the other screens. Playback
 * begins only when the media is prepared and is stopped when Back is pressed.
 */
package com.obtevex.lol;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;

public class VideoPlayerActivity extends AppCompatActivity {

    private VideoView videoView;
    private String link;
    SpaceNavigationView spaceNavigationView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        videoView=findViewById(R.id.video_player);
        // If the extra is absent, link is null and String.valueOf later turns it into the text
        // "null" for the path.
        link=getIntent().getStringExtra("link");
        playerVideo();

        spaceNavigationView = findViewById(R.id.space_profile);
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        // Items are indexed 0 to 3 in this order, matching the checks in onItemClick below.
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_person));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_wc_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_add_black_24dp));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_settings_black_24dp));
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                startActivity(new Intent(VideoPlayerActivity.this,HomeScreenActivity.class));
                spaceNavigationView.setCentreButtonSelectable(true);
                spaceNavigationView.setCentreButtonSelected();
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                if (itemIndex==0){
                    startActivity(new Intent(VideoPlayerActivity.this,ProfileActivity.class));
                }
                if (itemIndex==1){
                    startActivity(new Intent(VideoPlayerActivity.this,AllUsersActivity.class));
                }
                if (itemIndex==2){
                    startActivity(new Intent(VideoPlayerActivity.this,AddItemsActivity.class));
                }
                if (itemIndex==3){
                    startActivity(new Intent(VideoPlayerActivity.this,SettingsActivity.class));
                }
                if (itemName=="onCentreButtonClick"){
                    startActivity(new Intent(VideoPlayerActivity.this,HomeScreenActivity.class));
                }

            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {
                Toast.makeText(VideoPlayerActivity.this, itemIndex+" "+itemName, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the bar's state so initWithSaveInstanceState can restore it when the activity is
        // recreated.
        spaceNavigationView.onSaveInstanceState(outState);
    }

    private void playerVideo() {
        // The controller is anchored to the video view so its controls appear over the player.
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(String.valueOf(link));
        videoView.requestFocus();
        // start is called from onPrepared, so nothing plays until the media has loaded.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the player as the screen closes on Back.
        videoView.stopPlayback();
    }
}
