package com.dalvotro.mumtaz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvotro.mumtaz.utilities.Utils;

/**
 * Where guests and users without the default shop land, in a cleared task and with no Shop-Token
 * stored yet. MainActivity needs a shop, so this screen leads on to ShopSelectActivity.
 */
public class VideoTitleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_title);

        TextView tvWelcome = (TextView) findViewById(R.id.tvWelcome);
        tvWelcome.setText(getString(R.string.video_title_welcome, Utils.getPrefString(this, "user_name")));

        Button btnChooseShop = (Button) findViewById(R.id.btnChooseShop);
        btnChooseShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VideoTitleActivity.this, ShopSelectActivity.class);
                startActivity(i);
            }
        });
    }
}
