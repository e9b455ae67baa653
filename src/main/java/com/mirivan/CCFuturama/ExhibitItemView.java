/*
 * Builds a list row for one exhibit: a thumbnail image followed by a label. bind fills the row
 * from an exhibit and shows the default thumbnail at once. It then asks in the background for the
 * saved thumbnail of the exhibit's first head. onBitmapReady applies that image only if it still
 * belongs to the head the row is bound to. The label gives the exhibit name with its head count,
 * and the background alternates by row index.
 */
package com.mirivan.CCFuturama;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirivan.CCFuturama.data.HeadData;
import com.mirivan.CCFuturama.data.JarGroup;
import com.mirivan.CCFuturama.data.JarRepository;
import com.mirivan.CCFuturama.images.BitmapListener;
import com.mirivan.CCFuturama.images.RetrieveSavedImageTask;

import java.util.ArrayList;

final class ExhibitItemView extends LinearLayout implements BitmapListener {
	private MyExhibitsActivity activity;
	private ImageView imageView;
	private int jarId = 0;
	private JarGroup jar;
	private int index;
	private TextView label;

	public ExhibitItemView(MyExhibitsActivity activity, Context context) {
		super(context);
		this.activity = activity;
		this.imageView = new ImageView(context);
		// The image box takes the intrinsic size of the activity's default thumbnail, so loaded
		// thumbnails fill the same box.
		LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(this.activity.defaultThumb.getDrawable().getIntrinsicWidth(), this.activity.defaultThumb.getDrawable().getIntrinsicHeight());
		this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.imageView.setLayoutParams(imageLayout);
		this.label = (TextView) ((LayoutInflater) this.activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_layout, null);
		addView(this.imageView);
		addView(this.label);
	}

	public final JarGroup getJar() {
		return this.jar;
	}

	@Override
	public final void onBitmapReady(Bitmap bitmap, String url) {
		// The url carries the head id as text. A non-numeric value becomes 0 and is ignored, and
		// so is a null bitmap.
		int jid;
		try {
			jid = Integer.parseInt(url);
		} catch (Exception e) {
			jid = 0;
		}
		// ignore images that arrive after the view was rebound to another exhibit
		if (bitmap != null && jid != 0 && jid == this.jarId) {
			this.imageView.setImageBitmap(bitmap);
		}
	}

	public final void bind(JarGroup exhibit, int index) {
		// Rebinding the same exhibit object does nothing, so its index, label and background stay
		// as they were.
		if (exhibit != this.jar) {
			this.jar = exhibit;
			ArrayList<HeadData> headsInExhibit = JarRepository.getInstance().getHeadsInExhibit(exhibit.id);
			int heads = 0;
			Drawable drawable = this.activity.defaultThumb.getDrawable();
			this.imageView.setImageDrawable(drawable);
			// jarId goes back to 0 so that an image still on its way for the previous exhibit is
			// dropped. For an empty exhibit it stays 0 and the default thumbnail remains.
			this.jarId = 0;
			if (headsInExhibit != null && headsInExhibit.size() > 0) {
				heads = headsInExhibit.size();
				this.jarId = ((HeadData) headsInExhibit.get(0)).id;
				RetrieveSavedImageTask.create(Integer.toString(this.jarId), this, ImageSize.Thumb).execute(new Void[0]);
			}
			this.index = index;
			setSelected(false);
			// Example: an exhibit named Shelf with three heads shows "Shelf (3)".
			this.label.setText(this.jar.name + " (" + heads + ")");
		}
	}

	@Override
	public final void setSelected(boolean selected) {
		// A selected row is gray. Otherwise an odd index uses ODD_ROW and an even one uses
		// EVEN_ROW; for example, index 3 gets ODD_ROW.
		setBackgroundColor(selected ? Color.GRAY : (this.index % 2) == 1 ? ListColors.ODD_ROW : ListColors.EVEN_ROW);
	}
}
