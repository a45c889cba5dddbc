/*
 * Shows the launch screen: the logo and two text views start hidden, then each plays its own
 * entrance animation, and when the left text's animation ends the home screen opens and this one
 * closes. onCreate must inflate the layout before setCastViews, and setCastViews must run before
 * setLayoutAnimationView, because the latter uses the views it finds.
 */
package com.garrorel.geoquizflagscapitalsmaps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garrorel.geoquizflagscapitalsmaps.R;
import com.garrorel.geoquizflagscapitalsmaps.helper.LocaleHelper;

public class ActivityStart extends AppCompatActivity {


    private ImageView imageViewLogo;
    private TextView textViewLeft,textViewRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setAppLocale(this);
        setContentView(R.layout.activity_start);
        setCastViews();
        setLayoutAnimationView();
    }

    private void setCastViews() {
        imageViewLogo = findViewById(R.id.imageViewLogoStart);
        textViewLeft = findViewById(R.id.textView_left);
        textViewRight = findViewById(R.id.textView_right);
        // Hidden here so that nothing shows before its animation begins.
        imageViewLogo.setVisibility(View.INVISIBLE);
        textViewLeft.setVisibility(View.INVISIBLE);
        textViewRight.setVisibility(View.INVISIBLE);
    }

    private void setLayoutAnimationView() {
        Animation animationLogo = AnimationUtils.loadAnimation(this, R.anim.anim_logo_start);
        imageViewLogo.setVisibility(View.VISIBLE);
        imageViewLogo.startAnimation(animationLogo);
        Animation anim_right = AnimationUtils.loadAnimation(this, R.anim.animation_right);
        textViewRight.setVisibility(View.VISIBLE);
        textViewRight.startAnimation(anim_right);
        Animation anim_left = AnimationUtils.loadAnimation(this, R.anim.animation_left);
        textViewLeft.setVisibility(View.VISIBLE);
        textViewLeft.startAnimation(anim_left);
        // Only the left animation has a listener, so its length decides when the home screen
        // opens.
        anim_left.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the logo's animation before leaving; finish removes this screen, so Back
                // from the home screen does not return here.
                imageViewLogo.setAnimation(null);
                Intent intent = new Intent(ActivityStart.this, ActivityHome.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
