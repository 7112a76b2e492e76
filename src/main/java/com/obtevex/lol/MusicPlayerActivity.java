/*
 * Gives the "link" extra to a MediaPlayer and prepares it asynchronously. The prepared callback
 * sets a flag, starts playback and labels the button, and the button toggles pause and play only
 * once that flag is set. The player is created in onCreate and released in onDestroy.
 */
package com.obtevex.lol;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.luseen.spacenavigation.SpaceNavigationView;

import java.io.IOException;

/**
 * Plays the "link" extra, showing the "title" and "tags" extras, with a pause and play button.
 * Playback stops when the screen closes.
 */
public class MusicPlayerActivity extends AppCompatActivity {

    private MediaPlayer mediaPlayer;
    /**
     * Set only by the prepared callback, so it stays false if the link was rejected or preparation
     * never finished.
     */
    private boolean prepared;
    private Button playPause;
    SpaceNavigationView spaceNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        ((TextView) findViewById(R.id.music_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.music_tags)).setText(getIntent().getStringExtra("tags"));
        playPause = findViewById(R.id.play_pause);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // From this point on, taps on the button toggle playback.
                prepared = true;
                mediaPlayer.start();
                playPause.setText(R.string.pause);
            }
        });
        String link = getIntent().getStringExtra("link");
        try {
            mediaPlayer.setDataSource(link);
            // prepareAsync returns at once and onPrepared fires later, so nothing may start the
            // player before that.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            // A link the player rejects leaves prepared false, so the button then does nothing.
            Toast.makeText(this, "Cannot play " + link, Toast.LENGTH_SHORT).show();
        }

        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the track is prepared there is nothing to pause or resume.
                if (!prepared) return;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playPause.setText(R.string.play);
                } else {
                    mediaPlayer.start();
                    playPause.setText(R.string.pause);
                }
            }
        });

        spaceNavigationView = BottomBar.wire(this, R.id.space_music, savedInstanceState, BottomBar.ICONS, BottomBar.SCREENS);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        spaceNavigationView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player; it must not be used after this.
        mediaPlayer.release();
    }
}
