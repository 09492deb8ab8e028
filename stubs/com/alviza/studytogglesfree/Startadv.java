/*
 * Stand-in for the ad screens (Startadv, and Adv, Adv2, Adv3 as aliases in the manifest): the ad
 * service is not rebuilt. It shows that an ad screen would stand here, then closes.
 */
package com.alviza.studytogglesfree;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class Startadv extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "Ad screen", Toast.LENGTH_SHORT).show();
        finish();
    }
}
