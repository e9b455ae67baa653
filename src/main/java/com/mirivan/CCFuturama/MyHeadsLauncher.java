/*
 * Runnable that opens MyHeadsBigViewActivity for the jar of the given exhibit slot, passing its
 * jar id as the JarId extra and cross-fading with the alpha animations. The activity is reached
 * through the host adapter.
 */
package com.mirivan.CCFuturama;

import android.content.Intent;

import com.mirivan.CCFuturama.Museum.ExhibitSlot;

final class MyHeadsLauncher implements Runnable
{
    private ExhibitSlot head;
    private MyHeadsAdapter host;

    MyHeadsLauncher(MyHeadsAdapter host, ExhibitSlot head)
    {
        this.host = host;
        this.head = head;
    }

    public final void run()
    {
        Intent startBigView = new Intent(this.host.activity, MyHeadsBigViewActivity.class);
        startBigView.putExtra("JarId", this.head.getJar().jarId);

        this.host.activity.startActivity(startBigView);
        this.host.activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
