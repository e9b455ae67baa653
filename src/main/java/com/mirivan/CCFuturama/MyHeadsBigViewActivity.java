/*
 * Shows heads one per page in a ViewPager and offers share, photo and contact options from one
 * button. Each onStart rebuilds the pager adapter and pages to a head chosen by jar id, showing
 * swipe arrows toward neighbouring heads. When an OK result for request 501 returns, a
 * sharing-type bitmap of the head on screen is built and handed, with the returned data, to
 * ContactPhotoCallback.
 */
package com.mirivan.CCFuturama;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.mirivan.CCFuturama.images.JarBitmapBuildTask;

/**
 * Views a bitmap of the creature
 *
 */
public class MyHeadsBigViewActivity extends BaseFuturamaActivity implements View.OnClickListener {

	ProgressDialog progressDialog;
	
	private Button optionsButton;
	
	// OnPageChangeListener
    private final ViewPager.OnPageChangeListener pageChangeListener = new HeadsPageChangeListener(this);

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// check request code and result code for Contact Activity
	    if ((requestCode == 501) && (resultCode == RESULT_OK)) {
	        ViewPager viewPager = (ViewPager)this.findViewById(R.id.viewPager);
            int current = viewPager.getCurrentItem();
            MyHeadsPagerAdapter adapter = (MyHeadsPagerAdapter)viewPager.getAdapter();
            
            JarBitmapBuildTask.create(adapter.getItem(current), MenuItemType.Sharing, new ContactPhotoCallback(this, data)).execute();
	    }
	}
    
	@Override
	public void onClick(View v) {

		// HeadShareDialogListener receives the tapped position, 0 to 2, in this order.
		final String[] options = new String[] { "Share", "Send To Photos", "Add To Contact"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Share");
		builder.setItems(options, new HeadShareDialogListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_big_heads_layout);
        
        optionsButton = (Button) findViewById(R.id.optionsButton);
		optionsButton.getBackground().setColorFilter(0xFF335262, PorterDuff.Mode.MULTIPLY);
		optionsButton.setOnClickListener(this);
    }
    
	@Override
    public void onStart() {
    	super.onStart();
    	
        // The JarId extra is required here, and the pager adapter is rebuilt on every start. A
        // later start (back from the contact picker) keeps the head that is on screen.
        Bundle extras = this.getIntent().getExtras();
        ViewPager pager = (ViewPager)this.findViewById(R.id.viewPager);
        int jarId = pager.getAdapter() == null ? extras.getInt("JarId") : ((MyHeadsPagerAdapter)pager.getAdapter()).getItem(pager.getCurrentItem()).jarId;
    	MyHeadsPagerAdapter adapter = new MyHeadsPagerAdapter(this, this.getBaseContext());

        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this.pageChangeListener);
        
        int pos = adapter.indexOfHead(jarId);
        
        // A result of -1 skips paging.
        if ( pos != -1) {
        	pager.setCurrentItem( pos );
        }
        
        // With three heads, position 0 shows only the right arrow, 2 only the left, and 1 both; -1
        // also passes the right-arrow test.
        if ( pos > 0) {
        	View view = this.findViewById(R.id.left_swipe_arrow);
        	view.setVisibility( View.VISIBLE );
        }
        if ( pos < pager.getAdapter().getCount() - 1) {
        	View view = this.findViewById(R.id.right_swipe_arrow);
        	view.setVisibility( View.VISIBLE );
        }
    }

}
